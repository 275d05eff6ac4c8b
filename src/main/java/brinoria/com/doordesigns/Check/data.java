/*
 * Shares one design list between screens through a static field.
 */
package brinoria.com.doordesigns.Check;

import brinoria.com.doordesigns.model.ModelImage;

import java.util.ArrayList;

/**
 * The designs the grid shows, published for the viewer, which is started with only a position.
 */
public class data {
    /**
     * Starts empty, so a viewer opened before any list is set shows no pages.
     */
    private static ArrayList<ModelImage> modelImages = new ArrayList<>();

    public static ArrayList<ModelImage> getModelImages() {
        return modelImages;
    }

    public static void setModelImages(ArrayList<ModelImage> modelImages) {
        data.modelImages = modelImages;
    }
}
