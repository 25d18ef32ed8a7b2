/*
 * Drawer menu listing the current event's dashboard button names, followed by a final "My Pass"
 * row. The view is a bare white ListView that stays empty until the host calls setup, which must
 * come after onCreateView. Taps on button rows go to the hosting SpringBoardActivity's onItemClick
 * with the same position, so the host must index buttons in the same order. The last row opens the
 * passes screen.
 */
package com.velnotra.saltlakecomiccon.fragments.dashboard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnotra.saltlakecomiccon.MainApplication;
import com.velnotra.saltlakecomiccon.activities.SpringBoardActivity;
import com.velnotra.saltlakecomiccon.activities.tickets.MyTicketActivity;
import com.velnotra.saltlakecomiccon.model.DashboardButton;
import com.velnotra.saltlakecomiccon.model.EventStyle;
import com.velnotra.saltlakecomiccon.store.EventStyleStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer menu: the event's dashboard buttons, then "My Pass".
 */
public class SidebarFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(this);
        return listView;
    }

    public void setup() {
        // The event id is read from the application object, so the style looked up matches the
        // event chosen elsewhere in the app.
        String eventId = ((MainApplication) getActivity().getApplication()).current_event_id;
        EventStyle style = EventStyleStore.getInstance(getActivity()).getEventStyleById(eventId);
        List<String> names = new ArrayList<String>();
        for (DashboardButton button : style.buttons) {
            names.add(button.name);
        }
        names.add("My Pass");
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    /**
     * A button does what its grid cell does; the last row opens the passes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with 5 buttons the list has 6 rows, so positions 0 to 4 go to the host and
        // position 5 opens the passes.
        if (position < parent.getCount() - 1) {
            ((SpringBoardActivity) getActivity()).onItemClick(parent, view, position, id);
        } else {
            // The host activity must be a SpringBoardActivity, or the cast on the button branch
            // fails.
            startActivity(new Intent(getActivity(), MyTicketActivity.class));
        }
    }
}
