/*
 * Shows a list of category names and opens GridviewAcivity with the name and id of the tapped
 * entry. When online, GetCategories posts a request and parses the child entries into the static
 * strings and arrayList. The database task then replaces the cached CategroyDetails rows with
 * those entries before it sets the adapter. When offline, or when the server returns nothing, the
 * cached rows are read into detailsesList instead, and offline is set so that clicks read from
 * that list. The static isBackPressed flag lets a recreated view reuse strings without loading
 * again.
 */
package brinoria.com.doordesigns.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import brinoria.com.doordesigns.Acivity.GridviewAcivity;
import brinoria.com.doordesigns.Acivity.MainActivity;
import brinoria.com.doordesigns.BuildConfig;
import brinoria.com.doordesigns.R;
import brinoria.com.doordesigns.adopter.RecylerAdapterFragment;
import brinoria.com.doordesigns.data.CategroyDetails;
import brinoria.com.doordesigns.data.DatabaseHelper;
import brinoria.com.doordesigns.extra.RecyclerTouchListener;
import brinoria.com.doordesigns.json.InternetCheck;
import brinoria.com.doordesigns.json.ServiceHandler;
import brinoria.com.doordesigns.model.ModelMain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.UnaryOperator;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOne extends Fragment {
    /**
     * Server results for the current load, in the same order as strings; item clicks read from it
     * by position while offline is false. It is static, so it outlives the fragment instance.
     */
    public static ArrayList<ModelMain> arrayList = new ArrayList<>();
    /**
     * Set to true once a list has been shown; onCreateView then reuses strings instead of loading,
     * and GetCategories resets it to false when a load starts. It is static, so it survives view
     * and fragment recreation.
     */
    public static Boolean isBackPressed = false;
    /**
     * Adapter source. A load clears it before appending what it gets.
     */
    static ArrayList<String> strings = new ArrayList<>();
    /**
     * Set to true once rows come from the cache; from then on, item clicks take name and id from
     * detailsesList instead of arrayList. Nothing in this class sets it back to false.
     */
    static boolean offline = false;
    public RecyclerView recyclerView;
    public ArrayList<ModelMain> arrayList1 = new ArrayList<>();
    public ArrayList<ModelMain> arrayList2 = new ArrayList<>();
    ProgressBar progressBar;
    ImageView nointernet;
    Button retry;
    boolean isConnected;
    private DatabaseHelper databaseHelper = null;
    /**
     * Cached categories read from the database. It is static, and it is replaced by the
     * placeholder from useEmptyList when a query leaves it null.
     */
    private static List<CategroyDetails> detailsesList;
    ConnectivityManager cm;
    private Dao<CategroyDetails, Integer> cateDao;
    /**
     * GetCategories sends this value and data as the request parameters type and data[], as the
     * strings "1" and "18".
     */
    int type = 1;
    int data = 18;
    /**
     * The load started for this view, cancelled when the view is destroyed.
     */
    AsyncTask<String, Void, Void> getCategories;

    /**
     * Inflates the layout and hides the progress, no-internet and retry views, then picks a path
     * from connectivity and isBackPressed. Online with no list yet shown starts GetCategories, and
     * either state with isBackPressed set reuses strings. Offline with no list shown loads the
     * cache. It then wires the retry button and item clicks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_one, container, false);
        Log.e("frag", "one Created");
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.pbHeaderProgress);
        nointernet = view.findViewById(R.id.image);
        retry = view.findViewById(R.id.btn);
        progressBar.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        nointernet.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getActiveNetworkInfo returns null when no network is active, so the null test comes
        // before isConnectedOrConnecting.
        NetworkInfo activeNetwork = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        Log.d("check4", "yes");

        if (isConnected) {
            Log.d("check4", "yes1");

            if (!isBackPressed) {
                Log.d("check4", "yes2");

                // The task is kept in getCategories so that onDestroyView can cancel it.
                getCategories = new FragmentOne.GetCategories().execute();
            } else {
                Log.d("check4", "yes3");

                // Reuses the strings left by an earlier load, so no request is made.
                RecylerAdapterFragment app = new RecylerAdapterFragment(getContext(), strings);
                recyclerView.setAdapter(app);
            }
        } else {


            if (isBackPressed) {
                RecylerAdapterFragment app = new RecylerAdapterFragment(getContext(), strings);
                recyclerView.setAdapter(app);
            } else {
                try {
                    // Any exception from the helper or the query is only logged and leaves
                    // detailsesList as it was, which can be null on a first run.
                    cateDao = getHelper().getCateDao();
                    detailsesList = cateDao.queryBuilder().query();
                    Log.d("check855", "" + detailsesList.size());
                } catch (Exception e) {
                    Log.d("check5", "" + e);
                }


                // After useEmptyList(), size() returns 0, so the no-internet view and retry button
                // are shown.
                if (detailsesList == null) {
                    useEmptyList();

                }

                // With cached rows, each name is appended to strings in row order; when strings
                // starts empty, adapter position i matches detailsesList.get(i) for the click
                // handler, e.g. three rows fill positions 0 to 2.
                if (detailsesList.size() > 0) {
                    offline = true;
                    for (int i = 0; i < detailsesList.size(); i++) {

                        Log.e("CheckArray", "" + i);
                        strings.add(detailsesList.get(i).name);

                    }

                    // Marking the list as shown means the next view creation reuses strings rather
                    // than reading the cache again.
                    isBackPressed = true;
                    RecylerAdapterFragment app = new RecylerAdapterFragment(getContext(), strings);
                    recyclerView.setAdapter(app);
                } else {
                    // With no cached rows and no connection, the no-internet image and the retry
                    // button are shown.
                    nointernet.setVisibility(View.VISIBLE);
                    retry.setVisibility(View.VISIBLE);
                }


            }

        }
        // Retry shows the progress bar and checks connectivity again. With a connection it starts
        // a fresh load; otherwise the progress bar stays up for 200 ms before the no-internet
        // image and button return.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                nointernet.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    nointernet.setVisibility(View.GONE);
                    // The new task replaces the one in getCategories, so onDestroyView cancels
                    // this load rather than the earlier one.
                    getCategories = new FragmentOne.GetCategories().execute();
                } else {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            nointernet.setVisibility(View.VISIBLE);
                            retry.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
            }
        });
        ((MainActivity) getActivity()).setOnBackPressedListener(null);

        // Positions index whichever list the click path chooses: detailsesList when offline,
        // otherwise arrayList. For example, tapping row 2 while online sends the name and id of
        // arrayList.get(2).
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Intent img = new Intent(getContext(), GridviewAcivity.class);

                if (offline) {

                    CategroyDetails detailse = detailsesList.get(position);
                    Log.d("dbdcheck", "" + detailse.name);
                    Log.d("dbdcheck", "" + detailse.id);

                    // Concatenating with the empty string turns a null name into the text "null"
                    // rather than a null extra.
                    img.putExtra("name", "" + detailse.name);
                    img.putExtra("id", detailse.id);
                } else {
                    img.putExtra("name", "" + arrayList.get(position).getName());
                    img.putExtra("id", arrayList.get(position).getId());
                }
                startActivity(img);
            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }));

        return view;
    }


    // Replaces a missing list with an always-empty placeholder
    void useEmptyList() {
        // size() returns 0, and every add, remove and clear method leaves the list unchanged, so
        // the callers' size() > 0 checks take the empty branch.
        detailsesList = new List<CategroyDetails>() {
            @Override
            public void add(int index, CategroyDetails element) {

            }

            @Override
            public boolean add(CategroyDetails categroyDetails) {
                return false;
            }

            @Override
            public boolean addAll(int index, @NonNull Collection<? extends CategroyDetails> c) {
                return false;
            }

            @Override
            public boolean addAll(@NonNull Collection<? extends CategroyDetails> c) {
                return false;
            }

            @Override
            public void clear() {

            }

            @Override
            public boolean contains(Object o) {
                return false;
            }

            @Override
            public boolean containsAll(@NonNull Collection<?> c) {
                return false;
            }

            @Override
            public CategroyDetails get(int index) {
                return null;
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @NonNull
            @Override
            public Iterator<CategroyDetails> iterator() {
                return null;
            }

            @Override
            public int lastIndexOf(Object o) {
                return 0;
            }

            @NonNull
            @Override
            public ListIterator<CategroyDetails> listIterator() {
                return null;
            }

            @NonNull
            @Override
            public ListIterator<CategroyDetails> listIterator(int index) {
                return null;
            }

            @Override
            public CategroyDetails remove(int index) {
                return null;
            }

            @Override
            public boolean remove(Object o) {
                return false;
            }

            @Override
            public boolean removeAll(@NonNull Collection<?> c) {
                return false;
            }

            @Override
            public void replaceAll(UnaryOperator<CategroyDetails> operator) {

            }

            @Override
            public boolean retainAll(@NonNull Collection<?> c) {
                return false;
            }

            @Override
            public CategroyDetails set(int index, CategroyDetails element) {
                return null;
            }

            @Override
            public int size() {
                return 0;
            }

            @Override
            public void sort(Comparator<? super CategroyDetails> c) {

            }

            @Override
            public Spliterator<CategroyDetails> spliterator() {
                return null;
            }

            @NonNull
            @Override
            public List<CategroyDetails> subList(int fromIndex, int toIndex) {
                return null;
            }

            @NonNull
            @Override
            public Object[] toArray() {
                return new Object[0];
            }

            @NonNull
            @Override
            public <T> T[] toArray(@NonNull T[] a) {
                return null;
            }
        };
    }

    /**
     * Obtains the helper from OpenHelperManager on first use and keeps it for this fragment
     * instance. The activity is passed as the context, and getActivity() is null once the fragment
     * is detached.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * A load still running is cancelled with the view; the recreated view starts a new one, since
     * isBackPressed is still false.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getCategories != null) {
            // cancel(true) interrupts doInBackground if it is running and keeps onPostExecute from
            // running. Entries already added to the static lists stay there.
            getCategories.cancel(true);
        }
    }

    /**
     * Loads every cached category row and passes the list to delete; with no rows, nothing is
     * deleted. Exceptions are logged and swallowed, so the inserts that follow in the database
     * task still run.
     */
    void cleardatabase() {

        try {
            List<CategroyDetails> list = getHelper().getCateDao().queryForAll();

            if (list.size() > 0) {
                Log.d("size", "yes");
                getHelper().getCateDao().delete(list);


            }


        } catch (Exception e) {
            Log.d("size", "not" + e);
        }

    }

    /**
     * Loads categories off the main thread. doInBackground posts the request and fills strings and
     * arrayList; onPostExecute then either falls back to the cache when nothing arrived or starts
     * the database task to store the results.
     */
    private class GetCategories extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(String... arg0) {


            // A raw List of name/value pairs for ServiceHandler, built fresh for each load.
            List nameValuePairs = new ArrayList();
            // Reset so that, until this load finishes and sets the flag again, a recreated view
            // starts a new load instead of reusing strings.
            isBackPressed = false;
            // A load cancelled with its view may still have added its results; this load's
            // replace them.
            strings.clear();
            arrayList.clear();
            ServiceHandler sh = new ServiceHandler();

            nameValuePairs.add(new BasicNameValuePair("type", "" + type));
            nameValuePairs.add(new BasicNameValuePair("data[]", "" + data));


            // The response is parsed as a JSON array; a response that does not parse as one lands
            // in the catch below, leaving both lists empty.
            String jsonStr = sh.makeServiceCall(BuildConfig.baseUrl, 1, nameValuePairs);

            Log.d("check85", "" + jsonStr);
            Log.e("JSON", "" + jsonStr);
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);

                Log.d("check85", "" + jsonArray);

                // Expects an array of objects, each holding a child array whose entries carry
                // name, id and type. All children are flattened in order, e.g. two objects with 3
                // and 2 children give 5 entries. A missing key stops the rest of the parse, and
                // the entries added so far are kept.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject array_obj = jsonArray.getJSONObject(i);
                    JSONArray childs = array_obj.getJSONArray("child");

                    Log.d("check85", "" + childs);


                    for (int j = 0; j < childs.length(); j++) {
                        JSONObject child = childs.getJSONObject(j);
                        String name = child.getString("name");
                        String id = child.getString("id");
                        String childType = child.getString("type");

                        Log.d("check85", "" + name);
                        strings.add(name);
                        // arrayList gets one ModelMain for each name added to strings, so the two
                        // lists stay aligned by index.
                        arrayList.add(new ModelMain(id, name, childType, null));
                    }


                }
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            Log.e("CheckArray", "" + arrayList.size());

            // An empty result means the request or the parse failed, or the server sent no
            // children. InternetCheck then reports whether a connection works, and its callback
            // chooses between the cache, a maintenance image and the retry button.
            if (arrayList.size() == 0) {
                Log.e("CheckArray1", "" + arrayList.size());

                try {
                    // The result of isNetworkAvailable is only logged; the branch below depends on
                    // the InternetCheck callback.
                    Log.d("check784", "" + isNetworkAvailable(getActivity()));
                    new InternetCheck(new InternetCheck.Consumer() {
                        @Override
                        public void accept(Boolean internet) {
                            Log.d("inonline", "yes" + internet);

                            if (internet) {
                                try {
                                    // The connection works but the server gave nothing, so the
                                    // cached rows are used instead.
                                    detailsesList = getHelper().getCateDao().queryForAll();
                                    Log.d("check855", "" + detailsesList.size());
                                } catch (Exception e) {
                                    Log.d("check5", "" + e);
                                }


                                if (detailsesList == null) {
                                    useEmptyList();

                                }

                                // This is the same cache display as the offline path in
                                // onCreateView, and it also hides the progress bar.
                                if (detailsesList.size() > 0) {
                                    progressBar.setVisibility(View.GONE);
                                    offline = true;
                                    for (int i = 0; i < detailsesList.size(); i++) {

                                        Log.e("CheckArray", "" + i);
                                        strings.add(detailsesList.get(i).name);

                                    }

                                    isBackPressed = true;
                                    RecylerAdapterFragment app = new RecylerAdapterFragment(getContext(), strings);
                                    recyclerView.setAdapter(app);
                                } else {
                                    // A working connection with an empty server result and no
                                    // cache shows the maintenance image without a retry button.
                                    progressBar.setVisibility(View.GONE);
                                    retry.setVisibility(View.GONE);
                                    nointernet.setVisibility(View.VISIBLE);
                                    nointernet.setImageResource(R.drawable.maintenance);
                                }
                            } else {
                                // With no working connection, the retry button is shown with the
                                // no-internet image.
                                progressBar.setVisibility(View.GONE);
                                retry.setVisibility(View.VISIBLE);
                                nointernet.setVisibility(View.VISIBLE);
                            }


                        }

                    });
                } catch (NullPointerException e) {
                    // A NullPointerException raised in this block is logged with the list size,
                    // and the views stay as they were.
                    Log.e("CheckArray5", "" + arrayList.size());
                }

            } else {

                // Results arrived, so they are stored in the cache before they are shown.
                new database().execute();


            }


        }
    }

    /**
     * Replaces the cached category rows with the current arrayList off the main thread, then shows
     * strings and marks the list as shown.
     */
    private class database extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(String... arg0) {

            // Clearing first leaves the cache holding one copy of the latest results, rather than
            // adding a duplicate set on each load.
            cleardatabase();

            for (int i = 0; i < arrayList.size(); i++) {
                ModelMain category = arrayList.get(i);
                try {
                    // Each row stores the model's id and name with type "1" and cate "0", and the
                    // generated key is assigned on create. A failed insert is logged, and the loop
                    // moves on to the next entry.
                    CategroyDetails details = new CategroyDetails(category.getId(), category.getName(), "1", "0");
                    Log.d("Check45", "" + details.cate + "yes" + details.name);
                    Dao<CategroyDetails, Integer> dao = getHelper().getCateDao();
                    Log.d("Check45", "" + details);
                    dao.create(details);
                } catch (Exception e) {
                    Log.d("Check45", "yes" + e);
                }


            }


            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            isBackPressed = true;
            // The adapter gets strings, which GetCategories filled in the same order as arrayList,
            // so click positions match the online branch of the click handler.
            RecylerAdapterFragment app = new RecylerAdapterFragment(getContext(), strings);
            recyclerView.setAdapter(app);

        }
    }

    /**
     * Returns true only when an active network is available, connected, and either Wi-Fi or mobile
     * with a known subtype. A null context or any exception gives false. In this class its result
     * is only logged.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected() && isConnectionAvailable(networkInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Wi-Fi always qualifies, and mobile qualifies unless its subtype is NETWORK_TYPE_UNKNOWN.
     * Every other type, such as Ethernet, is rejected.
     */
    private static boolean isConnectionAvailable(NetworkInfo info) {
        return info.getType() == ConnectivityManager.TYPE_WIFI
                || (info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() != TelephonyManager.NETWORK_TYPE_UNKNOWN);
    }



}
