package com.quavanor.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens an entry from the friend list; position is one ahead of the index in activity.friends.
 */
class MyFriendsItemClickListener implements AdapterView.OnItemClickListener
{
    final MyFriends_Activity activity;

    MyFriendsItemClickListener(MyFriends_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id)
    {
        // the list has a header row, so item indexes start at position 1
        if (position - 1 == 0
                && "-1".equals(activity.friends
                        .get(position - 1).getId()))
        {
            Intent intent = new Intent(activity,
                    Friends_new_Activity.class);
            activity.startActivity(intent);
        }
        else
        {
            // With type 2 a tap offers a gift instead of opening the profile.
            if (activity.type == 2)
            {
                activity.showSendGiftDialog(activity, position
                        - 1);
            }
            else
            {
                Intent intent = new Intent(activity,
                        Friends_Info_Activity.class);
                Bundle bundle = new Bundle();
                // The friend is passed as a Serializable under "users" together with type 1.
                bundle.putSerializable("users",
                        activity.friends
                                .get(position - 1));
                intent.putExtras(bundle);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
            }
        }
    }
}
