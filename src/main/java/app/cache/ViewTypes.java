package app.cache;

//Defining the View types
public class ViewTypes {
    /**
     * Ad and item types must stay distinct; holders compare the view type against them.
     */
    public static int VIEW_TYPE_AD = 10;
    public static int VIEW_TYPE_ITEM = 20;
}
