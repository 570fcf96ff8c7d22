/*
 * Shows and edits the current cargo user's profile: name, phone, frequently shipped cargo and an
 * optional enterprise name. onCreate binds the views and then starts two service calls. One loads
 * the profile into mProfile and the shared Global user objects, then redraws through showProfile.
 * The other fetches the good-rate text for text_name. The isEnterprise flag, switched by
 * onClick_enterprise and onClick_personal, decides whether onClick_buttonOk sends the enterprise
 * field or an empty string, and a successful save copies the server's reply into Global and saves
 * it before the activity finishes.
 */
package co.braderia.cargo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.Utils.LogUtil;
import co.braderia.Utils.StringUtils;
import co.braderia.model.CargoUserProfile;
import co.braderia.model.Global;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.ui.CleanableEditText;

import org.json.JSONObject;

public class UserProfileActivity extends BaseCargoActivity {
	TextView edtName;
    TextView text_enterprises,text_personal,text_name;
    LinearLayout lls_enterprise;
    EditText edtPhone;
    ImageView common_pgk_edit_img;
    TextView animal_start_stop;
    CleanableEditText edit_enterprise;
    TextView common_pkg_choosed;
    String[] common_pkg_all;
    /**
     * Profile last loaded or saved. initView's call to showProfile makes it non-null, which
     * onClick_enterprise relies on when it reads mProfile.enterprise.
     */
    CargoUserProfile mProfile=null;
    String goodRate=null;
    /**
     * Row chosen in the frequent-cargo dialog; show_common_pkg puts it back to 1 on every opening.
     */
    int index =1;
    /**
     * Read from the global cargo user when the instance is created; showProfile and the two mode
     * handlers overwrite it.
     */
    boolean isEnterprise = Global.cargoUser
            .isEnterprise();

    /**
     * Builds the explicit intent that starts this screen; it carries no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, UserProfileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_user_profile);
        // Loaded before initView so the choice dialog that the listeners open already has its
        // items.
        common_pkg_all = getResources().getStringArray(R.array.freq_cargoes);
        initView();
        initListener();
        // Only a JSON object that CargoUserProfile.fromJson accepts is used; any other reply is
        // ignored, and the screen keeps the values it took from Global.
        CargoService.loadProfile(this).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
            	CargoUserProfile profile=new CargoUserProfile();
            	if (postContext.data instanceof JSONObject
        				&&profile.fromJson((JSONObject) postContext.data)) {
        			mProfile =profile;
        			// The loaded values are copied into the shared Global objects and persisted
        			// with Global.user.save before the form is redrawn.
        			Global.user.name = profile.name;
                    Global.cargoUser.enterprise = profile.enterprise;
                    Global.cargoUser.freqCargoes=profile.freqCargoes;
                    Global.user.save(UserProfileActivity.this);
        			// The redraw goes through runDelayed instead of running inside the callback.
        			runDelayed(new Runnable() {
        				@Override
        				public void run() {
        					showProfile();
        				}
        			});
        			
        		}
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
            	
            	return true;
            }
        });
        
        // This loading dialog belongs to the good-rate request, and both of its callbacks dismiss
        // it.
        dialogTools.showModelessLoadingDialog();
        CargoService.GetCargoGoodRate(this).invoke(new AppService.WebServiceCallback() {
 			
 			@Override
 			public boolean onSuccess(AppService.PostContext postContext) {
 				dialogTools.dismissLoadingdialog();
 				if (postContext.data!=null) {
 					// The reply is cast to String, so a non-null reply of any other type throws
 					// ClassCastException here.
 					goodRate=(String)postContext.data;
					}
 				
                // text_name is updated through mHandler, and the label is left unchanged when no
                // rate came back.
                mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (goodRate!=null) {
							text_name.setText("好评率："+goodRate);
						}
					}
				});
 				return true;
 			}
 			
 			@Override
 			public boolean onFailure(AppService.PostContext postContext) {
 				dialogTools.dismissLoadingdialog();
 				return false;
 			}
 		});
    }
    /**
     * The picker opens on focus, on a tap of the field and on a tap of the edit icon, so all three
     * paths lead to the same dialog.
     */
    private void initListener() {
    	common_pkg_choosed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					show_common_pkg();
				}
				
			}
		});
		common_pkg_choosed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				show_common_pkg();
				
			}
		});
		common_pgk_edit_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				show_common_pkg();
				
			}
		});
		
	}
    /**
     * Single-choice dialog over common_pkg_all. Only the confirm button writes the chosen item
     * into common_pkg_choosed; cancel just shows a toast and closes.
     */
    private void show_common_pkg() {
    	AlertDialog.Builder builder=new AlertDialog.Builder(UserProfileActivity.this);
    	index = 1;
    	// A tap only records its row in index; nothing reaches the field until confirm is pressed.
    	builder.setSingleChoiceItems(common_pkg_all, 1,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				index = which;
				
			}
		});
    	builder.setTitle("请选择常发货物");
    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(UserProfileActivity.this, "nothing you have choosed",Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		});
    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// index is reset on each opening, so confirming without tapping uses the
				// preselected row 1.
				String text=common_pkg_all[index];
				common_pkg_choosed.setText(text);
				dialog.dismiss();
				
			}
		});
    	builder.show();
		
	}
    
	/**
	 * Click handler that only writes an info log entry.
	 */
	public void modify_photo(View v) {
    	LogUtil.i("photo", "photophotophotophotophoto");
    }

    /**
     * Binds the views and fills the phone and name fields from Global.user. The frequent-cargo
     * field starts with a fixed default text, which showProfile replaces once a loaded profile has
     * a non-empty freqCargoes.
     */
    private void initView() {
    	common_pgk_edit_img=(ImageView) findViewById(R.id.common_pgk_edit_img);
    	text_personal=(TextView) findViewById(R.id.text_personal);
    	text_enterprises=(TextView) findViewById(R.id.text_enterprises);
        edit_enterprise=(CleanableEditText) findViewById(R.id.edit_enterprise);
    	lls_enterprise=(LinearLayout) findViewById(R.id.lls_enterprise);
        animal_start_stop=(TextView) findViewById(R.id.animal_start_stop);
        edtPhone = (EditText) findViewById(R.id.edit_phone_number);
        edtName = (TextView) findViewById(R.id.edit_user_name);
        showProfile();
        text_name=(TextView) findViewById(R.id.text_name);
        edtPhone.setText(Global.user.phoneNumber);
        edtName.setText(Global.user.name == null ? "" : Global.user.name);
        common_pkg_choosed= (TextView) findViewById(R.id.common_pgk_edit);
        common_pkg_choosed.setText("建材家具");
        
    }
    /**
     * Redraws the form from mProfile, falling back to a profile that holds only Global.user.name
     * when nothing has loaded yet. A non-empty name locks the name field against editing; an empty
     * one hides the ll_tixing row and clears the field's background. A non-empty enterprise
     * selects the enterprise tab and shows lls_enterprise; otherwise the personal tab is selected
     * and the enterprise field is cleared.
     */
    void showProfile(){
		   ((TextView) findViewById(R.id.text_phone)).setText(Global.user.phoneNumber);
		   if (mProfile ==null) {
				   mProfile=new CargoUserProfile();
				   mProfile.name=Global.user.name;
			   }
		   if (StringUtils.isEmpty(mProfile.name)) {
			   findViewById(R.id.ll_tixing).setVisibility(View.GONE);
			   edtName.setBackgroundResource(R.drawable.bg_null);
		   }else {
			   edtName.setClickable(false);
			   edtName.setFocusable(false);
			   edtName.setText(mProfile.name);
		   }
		   isEnterprise = true;
		   if (StringUtils.isNotEmpty(mProfile.freqCargoes)) {
				common_pkg_choosed.setText(mProfile.freqCargoes);
			}
		   if (StringUtils.isNotEmpty(mProfile.enterprise)) {
	        	edit_enterprise.setText(mProfile.enterprise);
	            Animation animation = AnimationUtils.loadAnimation(this,
	                    R.anim.translate_toleft);
	            animation.setInterpolator(new AccelerateDecelerateInterpolator());
	            animation.setDuration(500);
	            animation.setFillAfter(true);
	            animation.setFillEnabled(true);
	            text_enterprises.setBackgroundResource(R.color.title_bar_bg);
	            text_personal.setBackgroundResource(R.drawable.rect_gray);
	            animation.setZAdjustment(1);
	            lls_enterprise.setVisibility(View.VISIBLE);
	            isEnterprise = true;
	        } else {
	            Animation animation = AnimationUtils.loadAnimation(this,
	                    R.anim.translate_toright);
	            animation.setInterpolator(new AccelerateDecelerateInterpolator());
	            animation.setDuration(500);
	            animation.setFillAfter(true);
	            animation.setFillEnabled(true);
	            animation.setZAdjustment(1);
	            lls_enterprise.setVisibility(View.GONE);
	            text_enterprises.setBackgroundResource(R.drawable.rect_gray);
	            text_personal.setBackgroundResource(R.color.title_bar_bg);
	            ((EditText) findViewById(R.id.edit_enterprise)).setText("");
	            isEnterprise = false;
	        }
		   // Runs after both branches, so the field always ends up holding mProfile.enterprise,
		   // which in the personal branch is null or empty.
		   edit_enterprise.setText(mProfile.enterprise);
	}
    /**
     * Starts ValidationActivity with the trimmed phone text and RequestCodes.MyProfileChange; its
     * result comes back to onActivityResult under RequestCodes.Validation.
     */
    public void onClick_Validate(View v) {
        startActivityForResult(
                new ValidationActivity.Input(UserProfileActivity.this)
                        .put(edtPhone.getText().toString().trim(),
                                RequestCodes.MyProfileChange), RequestCodes.Validation);
    }

    /**
     * Any RESULT_OK, whatever the request code, refreshes the phone field from Global.user. The
     * trimmed name is stored and saved only when it differs from Global.user.name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            edtPhone.setText(Global.user.phoneNumber);
            if (!edtName.getText().toString().trim()
                    .equals(Global.user.name)) {
                Global.user.name = edtName.getText().toString().trim();
                Global.user.save(this);
            }
        }
    }

    /**
     * Builds a profile from the form with an empty password, and sends the enterprise name only
     * while isEnterprise is true. On a reply that parses as a profile, the server's copy replaces
     * mProfile, the Global values are saved and the activity finishes. On failure only the loading
     * dialog closes and the screen stays open.
     */
    @Override
    public void onClick_buttonOk(View v) {
    	Toast.makeText(this, "正在保存，请稍候",Toast.LENGTH_LONG).show();
        CargoUserProfile profile = new CargoUserProfile();
        profile.UserID = Global.user.ID;
        profile.name = edtName.getText().toString().trim();
        profile.password = "";
        profile.freqCargoes=common_pkg_choosed.getText().toString().trim();
        if (isEnterprise) {
            // Looks the view up by id again; it is the same view held in edit_enterprise.
            profile.enterprise = ((EditText) findViewById(R.id.edit_enterprise))
                    .getText().toString().trim();
        } else {
            profile.enterprise ="";
        }
        dialogTools.showModelessLoadingDialog();
        CargoService.updateProfile(this, profile).invoke(
                new AppService.WebServiceCallback() {
                    @Override
                    public boolean onSuccess(AppService.PostContext postContext) {
                    	dialogTools.dismissLoadingdialog();
                    	CargoUserProfile 	mProfile1=new CargoUserProfile();
                    	if (postContext.data instanceof JSONObject
                				&&mProfile1.fromJson((JSONObject) postContext.data)) {
                			mProfile = mProfile1;
                			Global.user.name = mProfile.name;
                            Global.cargoUser.freqCargoes=mProfile.freqCargoes;
                            Global.cargoUser.enterprise = mProfile.enterprise;
                            Global.user.save(UserProfileActivity.this);
                			runDelayed(new Runnable() {
                				@Override
                				public void run() {
                					UserProfileActivity.this.finish();
                				}
                			});
                			
                		}
                    	// A reply that is not valid profile JSON still returns true, but nothing
                    	// is saved and the screen does not close.
                    	return true;
                    }

                    @Override
                    public boolean onFailure(
                            AppService.PostContext postContext) {
                          dialogTools.dismissLoadingdialog();
                          return false;
                    }
                });
    }

    /**
     * Switches to enterprise mode. The tab backgrounds change only when coming from personal mode,
     * while the enterprise panel is shown and refilled from mProfile on every call.
     */
    public void onClick_enterprise(View v) {
    	
        if (!isEnterprise) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.translate_toleft);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setFillEnabled(true);
            text_enterprises.setBackgroundResource(R.color.title_bar_bg);
            text_personal.setBackgroundResource(R.drawable.rect_gray);
            animation.setZAdjustment(1);
        }
        isEnterprise = true;
        lls_enterprise.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(mProfile.enterprise)) {
        	edit_enterprise.setText(mProfile.enterprise);
		}
        
    }

    /**
     * Switches to personal mode and clears the enterprise text, so switching back can refill it
     * only from mProfile.enterprise.
     */
    public void onClick_personal(View v) {
        if (isEnterprise) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.translate_toright);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setFillEnabled(true);
            animation.setZAdjustment(1);
            text_enterprises.setBackgroundResource(R.drawable.rect_gray);
            text_personal.setBackgroundResource(R.color.title_bar_bg);
        }
        isEnterprise = false;
        lls_enterprise.setVisibility(View.GONE);
        ((EditText) findViewById(R.id.edit_enterprise)).setText("");
    }

    /**
     * Returns RESULT_OK with BackTarget set to RequestCodes.UserCenter on the intent that started
     * this screen; Output reads that value back.
     */
    @Override
    public void onClick_titleBack(View v) {
    	getIntent().putExtra("BackTarget", RequestCodes.UserCenter);
		setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Reads this screen's result intent for the caller.
     */
    static class Output extends BaseCargoActivity.OutputParserBase {
        public Output(Intent intent) {
            super(intent);
        }

        @Override
        public int getBackTarget() {
            // Falls back to 1 when the intent has no BackTarget extra.
            return data.getIntExtra("BackTarget", 1);
        }
    }

}
