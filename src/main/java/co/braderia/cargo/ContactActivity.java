/*
 * Lists the contacts passed in the list extra and, when the send button is pressed, opens the
 * system SMS composer addressed to every checked contact, with the invitation text followed by the
 * shortUrl extra.
 */
package co.braderia.cargo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import co.braderia.Utils.LogUtil;
import co.braderia.cargo.adapter.ContactAdapter;
import co.braderia.model.ContactInfo;

import java.util.ArrayList;

public class ContactActivity extends BaseCargoActivity {
	
	ArrayList<ContactInfo> contactInfos;
	String msgContent;
	Button send_msg;
	ListView contact_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity);
		send_msg=(Button)findViewById(R.id.send_msg);
		contact_list=(ListView)findViewById(R.id.list_contact);
		if(getIntent().hasExtra("list")){
			contactInfos=(ArrayList<ContactInfo>)getIntent().getSerializableExtra("list");
		}
		if(getIntent().hasExtra("shortUrl")){
			msgContent=getIntent().getStringExtra("shortUrl");
		}

		final ContactAdapter adapter=new ContactAdapter(ContactActivity.this,contactInfos);

		contact_list.setAdapter(adapter);
		send_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String toNumbers = "";
				LogUtil.i("ddd",adapter.maps);
				// Joins the phones of the checked entries in the adapter's maps with semicolons.
				// For example, checked phones 111 and 222 give 111;222; and the trailing semicolon
				// is removed below, leaving 111;222.
				for(int i=0;i<adapter.maps.size();i++){
					if(adapter.maps.get(i).isCheck()){
						toNumbers+=adapter.maps.get(i).getPhone()+";";
					}
				}
				// The length check keeps substring from running on an empty string when nothing is
				// checked; the smsto URI then has no recipient.
				if(toNumbers.length()>0)
					toNumbers = toNumbers.substring(0, toNumbers.length() - 1);
				Uri sendSmsTo = Uri.parse("smsto:"+toNumbers);
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, sendSmsTo); 
				intent.putExtra("sms_body", getString(R.string.invidation_share_sms)+msgContent); 
				startActivity(intent); 
			}
		});

	}
}
