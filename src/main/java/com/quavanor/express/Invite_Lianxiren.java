/*
 * Reads the phone's contacts, matches them against server data and shows them sorted by a string
 * type code. Matching sets "1" for a matched contact whose friend flag is not "0", "3" for one
 * whose flag is "0" and "2" for no match; contacts start at "0", and any "4" is turned back into
 * "2". contacts and adapter are static and shared with other classes through refreshAdapter;
 * initViews clears them, so onResume finds an empty list and starts CheckMobilesTask on a new
 * thread. setViewState picks between list, loading, retry and phone-binding views, and tapping an
 * item leads to sendInviteRequest for that position.
 */
package com.quavanor.express;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavanor.adapter.InviteAdapter;
import com.quavanor.bean.Phone_info_bran;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class Invite_Lianxiren extends Activity {  
	Handler handler = new InviteHandler(this);

    ListView listView;

    /************** view **************/
    private LinearLayout bindLayout;
    private View progressBar;
    private LinearLayout listLayout;
    private TextView inviteButton;
    /************* end ****************/
    public static List<Phone_info_bran> contacts=new ArrayList<Phone_info_bran>();

    public static InviteAdapter adapter;
    //将类型为4的联系人重置为2并刷新列表
    public static void  refreshAdapter(){
	 
    	if (contacts != null && contacts.size()> 0) 
		 {
		for (int i = 0; i < contacts.size(); i++) {
			if ("4".equals(contacts.get(i).getType())) {
				contacts.get(i).setType("2");
			}
		}
		if (adapter!=null) {
			 adapter.setPhones(contacts);	
		}
		 
	 }    	
    }
   
    /**
     * Compares every contact with every server entry by mobile string; a match copies friend id,
     * avatar, friend flag and nickname. If several entries match, the last one wins. Example: a
     * contact whose number matches an entry with flag "0" becomes type "3".
     */
    void matchContacts(List<Phone_info_bran> phones) {
	for (int i = 0; i < contacts.size(); i++) {
	    boolean unmatched = true;
	    for (int j = 0; j < phones.size(); j++) {
		if (contacts.get(i).getMobile().equals(phones.get(j).getMobile())) {
		    contacts.get(i).setFriendId(phones.get(j).getFriendId());
		    contacts.get(i).setHeadImgUri(phones.get(j).getHeadImgUri());
		    contacts.get(i).setIsFriend(phones.get(j).getIsFriend());
		    contacts.get(i).setNickname(phones.get(j).getNickname());
		    
		    if ("0".equals(phones.get(j).getIsFriend())) {
		    		contacts.get(i).setType("3");
		    } else {
		    		contacts.get(i).setType("1");
		    }
		    
		    unmatched = false;
		}
	    }

	    if (unmatched) {
		contacts.get(i).setType("2");
	    } 
		
	}
    }

    private void initViews() {
	
	// Clears the shared list and adapter so nothing left from an earlier instance is shown;
	// onResume then sees an empty list and starts the sync.
	contacts=new ArrayList<Phone_info_bran>();;
	adapter=null;
	ActivityStack.getInstance().addActivity(this);
	listLayout = (LinearLayout) findViewById(R.id.invite_lianxir_list);
	progressBar = findViewById(R.id.list_pb);
	inviteButton = (TextView) findViewById(R.id.invite_lianxir_list_button);
	bindLayout = (LinearLayout) findViewById(R.id.invite_lianxir_bangding);
	listView=(ListView) findViewById(R.id.invite_lianxir_lv);
	listView.setOnItemClickListener(new InviteItemClickListener(this));
	setViewState(2);
    }

    /**
     * position indexes contacts, so it must match the list order at the time of the tap; the
     * callback also receives it.
     */
    final void sendInviteRequest(int position) {
	RequestParams params = new RequestParams();
	params.a("from", App.currentUser.getId());
	params.a("token", AppUtils.getInstance().getDeviceIdentifier(this));
	params.a("to", contacts.get(position).getFriendId());
	HttpRequestHelper.post(params, "http://api.app.example/index.php?c=friend&m=request", new InviteSendCallback(this, true, this, position));
    }

    final void loadPhoneContacts() {
	// One row per phone number, so a contact with two numbers gives two entries; the query returns
	// nothing without contacts read permission.
	Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
	if (cursor != null) {
	    while (cursor.moveToNext()) {
		String num = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
		// Rows without a number are skipped, so every stored contact has a non-empty mobile for
		// matching.
		if (TextUtils.isEmpty(num)) {
		    continue;
		}

		String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
		Phone_info_bran contact = new Phone_info_bran();
		contact.setMobile(num);
		contact.setBlog_name(name);
		// "0" marks a contact that has not been matched yet.
		contact.setType("0");
		contacts.add(contact);
	    }
	    cursor.close();
	}
    }

    /**
     * Each call starts another plain thread, including each retry tap.
     */
    private void startContactsSync() {
    	//线程
    	new Thread(new CheckMobilesTask(this)).start();
    }

    /**
     * 按类型从大到小对联系人列表进行排序
     */
    final void sortContacts() {
	// Exchange sort, descending by numeric type and not stable. Example: types 1,3,2 become 3,1,2
	// after i=0 and 3,2,1 after i=1. A non-numeric type makes parseInt throw.
	for (int i = 0; i < contacts.size(); i++) {
	    for (int j = i + 1; j < contacts.size(); j++) {
		if (Integer.parseInt(contacts.get(j).getType()) > Integer.parseInt(contacts.get(i).getType())) {
		    Phone_info_bran temp = contacts.get(i);
		    contacts.set(i, contacts.get(j));
		    contacts.set(j, temp);
		}
	    }
	}
    }

    /**
     * 1 shows the list, 2 loading, 3 the retry button and 4 the phone-binding layout; any other
     * value changes nothing.
     */
    public void setViewState(int state) {
	if (1 == state) {
	    listLayout.setVisibility(View.VISIBLE);
	    progressBar.setVisibility(View.GONE);
	    inviteButton.setVisibility(View.GONE);
	    bindLayout.setVisibility(View.GONE);
	} else if (2 == state) {
	    listLayout.setVisibility(View.GONE);
	    progressBar.setVisibility(View.VISIBLE);
	    inviteButton.setVisibility(View.GONE);
	    bindLayout.setVisibility(View.GONE);
	} else if (3 == state) {
	    listLayout.setVisibility(View.GONE);
	    progressBar.setVisibility(View.GONE);
	    inviteButton.setVisibility(View.VISIBLE);
	    bindLayout.setVisibility(View.GONE);
	} else if (4 == state) {
	    listLayout.setVisibility(View.GONE);
	    progressBar.setVisibility(View.GONE);
	    inviteButton.setVisibility(View.GONE);
	    bindLayout.setVisibility(View.VISIBLE);
	}
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.invite_lianxiren);
	initViews();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// For the back key it returns false without calling the base method, so the base activity
	// handling of that key does not run.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    return false;
	}
	return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
	// A loaded list is shown again; when Invite_friends_Activity reports an empty selection, every
	// "4" is reset to "2" as in refreshAdapter.
	if (contacts != null && contacts.size() > 0) {
		setViewState(1);
		if (Invite_friends_Activity.isSelectionEmpty()) {
			
			for (int i = 0; i < contacts.size(); i++) {
				if ("4".equals(contacts.get(i).getType())) {
					contacts.get(i).setType("2");
				}
			}
			if (adapter!=null) {
				 adapter.setPhones(contacts);	
			}
			 
		}
	} else {
		// With no logged-in user the login screen opens with code 1 and no state is set.
		if (App.currentUser == null ||App.currentUser.getId()==null|| "".equals(App.currentUser.getId())) {
			AppUtils.getInstance().openLoginActivity(this,
					 1);
		} else {
			// A user without a bound mobile sees the binding layout; otherwise loading starts and
			// contacts are synced.
			if (App.currentUser.getMobile()==null||"".equals(App.currentUser.getMobile())) {
				setViewState(4);
			} else {
				setViewState(2);
				startContactsSync();
			}
			
		}
	}

	// The base onResume runs only after these view decisions.
	super.onResume();
    }

    public void onclick(View v) {
	switch (v.getId()) {
	// The retry button shows loading and starts another contact sync.
	case R.id.invite_lianxir_list_button:
	    setViewState(2);
	    startContactsSync();
	    break;
	}
    }

}
