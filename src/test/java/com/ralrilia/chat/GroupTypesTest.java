/*
 * Checks the group types screen against the live backend that the BackendTest helpers register and
 * log in with. The first test waits for the types to load, builds a type row and a sub-type row,
 * and follows the recorded intent into the group list screen. It then checks the create button
 * once for a man and once for a woman, using that same intent. The second test seeds one search
 * result by hand, then runs a real search that finds nothing and waits for the list to empty.
 */
package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.login;
import static com.ralrilia.chat.BackendTest.register;
import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cx.ralrilia.model.FactionChild;
import com.cx.ralrilia.model.FactionType;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group types screen lists the backend's types in their colours, and a sub-type opens its group list, with the
 *  create button for a woman only; a search that finds no group empties the results shown before. */
@RunWith(RobolectricTestRunner.class)
public class GroupTypesTest {

    @Test
    public void typesLayOutAndASubTypeOpensItsGroupListWithTheCreateButtonForAWomanOnly() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication()); // as the main screen does
        // A freshly registered account is logged in first, so the screens below load their data as
        // this user.
        login(register("Joiner"), "secret1");
        WomeanFactionActivity types = Robolectric.buildActivity(WomeanFactionActivity.class).setup().get();
        // The types arrive asynchronously, so the test polls until the adapter holds at least one.
        waitFor(() -> types.groupAdapter.getGroupCount() > 0);
        // The first type must have at least one sub-type, or this line throws before anything is
        // clicked.
        FactionChild sub = ((FactionType) types.groupAdapter.getGroup(0)).getMembers().get(0);
        // The returned view is discarded; the call only has to finish without throwing while it
        // parses the colour.
        types.groupAdapter.getGroupView(0, true, null, types.groupListView); // the type's colour, "#" + color, parses
        // The click must start an activity, because the next line builds the group list from the
        // intent it recorded.
        types.groupAdapter.getChildView(0, 0, true, null, types.groupListView).findViewById(2131034685).performClick();
        WomeanFactionListActivity list = Robolectric.buildActivity(WomeanFactionListActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        // The title matches the sub-type's name, so the intent carries that sub-type to the list
        // screen.
        assertEquals(sub.getName(), ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> list.dataList != null); // its group list answered
        assertEquals(View.GONE, list.findViewById(R.id.createMyGroup).getVisibility()); // Joiner is a man

        // Registering with R.id.female as the sex choice and logging in replaces the current
        // account with a woman's.
        login(register("Joineress", R.id.female), "secret1");
        // Reusing the first list's intent opens the same sub-type, so only the user's sex differs
        // between the two checks.
        WomeanFactionListActivity hers = Robolectric.buildActivity(WomeanFactionListActivity.class,
                list.getIntent()).setup().get();
        assertEquals(View.VISIBLE, hers.findViewById(R.id.createMyGroup).getVisibility());
    }

    @Test
    public void aSearchThatFindsNoGroupEmptiesTheShownResults() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication()); // as the main screen does
        login(register("Seeker"), "secret1");
        // visible() attaches the views, so the clicks below act on a shown screen.
        WomeanFactionActivity types = Robolectric.buildActivity(WomeanFactionActivity.class).setup().visible().get();
        types.findViewById(R.id.search_entrance_layout).performClick();
        // Feeding the handler a canned answer leaves one group in the results without a server
        // round trip.
        new SearchGroupResponseHandler(types).onSuccess(200, new JSONObject("{groupList:[{id:7,groupUrl:'',count:1,"
                + "groupNode:'7',groupDes:'d',groupTitle:'Seven',maxCount:50}]}")); // an earlier search found one
        ListView results = (ListView) types.findViewById(R.id.resultList);
        assertEquals(1, results.getCount());
        ((EditText) types.findViewById(R.id.newFactionEdit)).setText("no such group");
        // This click runs a real search for the typed text, and it finishes asynchronously.
        types.findViewById(R.id.searchButton1).performClick();
        waitFor(types.searchResults::isEmpty);
        // The shown list follows searchResults, so the stale group from the seeded answer is gone.
        assertEquals(0, results.getCount());
    }
}
