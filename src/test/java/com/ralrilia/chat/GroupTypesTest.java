package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.login;
import static com.ralrilia.chat.BackendTest.register;
import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import com.cx.ralrilia.model.FactionChild;
import com.cx.ralrilia.model.FactionType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group types screen lists the backend's types in their colours, and a sub-type opens its group list, with the
 *  create button for a woman only. */
@RunWith(RobolectricTestRunner.class)
public class GroupTypesTest {

    @Test
    public void typesLayOutAndASubTypeOpensItsGroupListWithTheCreateButtonForAWomanOnly() throws Exception {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication()); // as the main screen does
        login(register("Joiner"), "secret1");
        WomeanFactionActivity types = Robolectric.buildActivity(WomeanFactionActivity.class).setup().get();
        waitFor(() -> types.groupAdapter.getGroupCount() > 0);
        FactionChild sub = ((FactionType) types.groupAdapter.getGroup(0)).getMembers().get(0);
        types.groupAdapter.getGroupView(0, true, null, types.groupListView); // the type's colour, "#" + color, parses
        types.groupAdapter.getChildView(0, 0, true, null, types.groupListView).findViewById(2131034685).performClick();
        WomeanFactionListActivity list = Robolectric.buildActivity(WomeanFactionListActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        assertEquals(sub.getName(), ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> list.dataList != null); // its group list answered
        assertEquals(View.GONE, list.findViewById(R.id.createMyGroup).getVisibility()); // Joiner is a man

        login(register("Joineress", R.id.female), "secret1");
        WomeanFactionListActivity hers = Robolectric.buildActivity(WomeanFactionListActivity.class,
                list.getIntent()).setup().get();
        assertEquals(View.VISIBLE, hers.findViewById(R.id.createMyGroup).getVisibility());
    }
}
