/*
 * Makes the host show a SearchTitleBar, creating and installing one when the current bar is
 * another type. It then passes all args to the bar, sets the navigation bar's search icon and
 * reports success.
 */
package com.dianping.titans.js.actions;

import com.dianping.titans.widget.SearchTitleBar;

public class SearchTitleHandler extends BaseJsHandler {

    @Override
    public void execute() {
        SearchTitleBar titleBar;
        if (!(getHost().getTitleBar() instanceof SearchTitleBar)) {
            titleBar = new SearchTitleBar(getHost().getContext());
            getHost().setTitleBar(titleBar);
        } else {
            titleBar = (SearchTitleBar) getHost().getTitleBar();
        }
        getHost().getTitleBar().setTitleContentParams(getParams().argsJson);
        titleBar.setSearchIcon(getHost().getNavigationBar().getSearchBoxIcon());
        succeed();
    }

}
