package unnamed;

public abstract class DrawableIds {
    public static final int abc_vector_test;
    
    static {
        // This is set in a static block, so it is not a compile-time constant.
        abc_vector_test = 2131230839;
    }
}
