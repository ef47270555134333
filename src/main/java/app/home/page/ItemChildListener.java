package app.home.page;

public final class ItemChildListener implements c.e.a.a.a.c_2.b_2 {
    public final ElementListFragment fragment;

    /**
     * Keeps the owning fragment; this class adds no callback methods of its own.
     */
    public ItemChildListener(ElementListFragment fragment) {
        this.fragment = fragment;
    }
}
