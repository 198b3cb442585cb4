// Stand-in for barryzhang TEmptyView: keeps the app-wide defaults for empty-list views.
package com.barryzhang.temptyview;

public class TEmptyView {
    static TViewUtil.EmptyViewBuilder defaults;

    public static void init(TViewUtil.EmptyViewBuilder builder) { defaults = builder; }
}
