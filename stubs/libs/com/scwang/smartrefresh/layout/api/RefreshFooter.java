// Stand-in for SmartRefreshLayout 1.x (not served here): the view shown below the content while
// pulling up and loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshComponent {
}
