package unnamed;

/**
 * View ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class PoolingContainerIds {
    public static final int is_pooling_container_tag = 2131297745;
    public static final int pooling_container_listener_holder_tag = 2131298383;
}
