/*
 * Second registration screen: it takes the phone and country passed in and collects a username, a
 * matching password pair, an address and a class, then posts them to the server's register call.
 * On creation it asks MyHandler to download the departments list and keep it in ACache. Tapping
 * the address row parses that cached JSON into provinces on a background task before the city
 * picker opens. Pressing login validates the form, shows a progress dialog and runs doRegister
 * three seconds later through MyHandler. The Retrofit callbacks report back as MyHandler messages,
 * which close the dialog and then either open the main tab screen or re-enable login.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andreabaccega.widget.FormEditText;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.address.City;
import com.lorlazo.keyanzhushou.address.County;
import com.lorlazo.keyanzhushou.address.Province;
import com.lorlazo.keyanzhushou.api.Common;
import com.lorlazo.keyanzhushou.api.GetAddressList;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.StringUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.utils.Util;
import com.lorlazo.keyanzhushou.widgets.CityPickerDialog;
import com.lorlazo.keyanzhushou.widgets.OnePickerDialog;
import com.lorlazo.keyanzhushou.widgets.wheel.adapter.AbstractWheelTextAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterStepTwoActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG ="RegisterStepTwoActivity";

	private TextView tv_title;
    private FormEditText et_username, et_password, et_password_confirm;
    private LinearLayout ll_login;

	private Context context;
	private ProgressDialog progressDialog;

	/**
	 * Message codes handled by MyHandler: CODE_REGISTER starts doRegister, and the other three
	 * report how the register request ended.
	 */
	private static final int CODE_REGISTER_SUCCESS = 2;
	private static final int CODE_REGISTER_FAIL = 1;
	private static final int CODE_REGISTER = 0;
	private static final int CODE_REGISTER_ERROR = 3;

	private TextView tv_profile_address, tv_profile_class;
	private LinearLayout ll_profile_address, ll_profile_class;
	/**
	 * Filled by InitAreaTask from the cached departs JSON; while it is empty, tapping the address
	 * row runs that task instead of opening the picker.
	 */
	private ArrayList<Province> provinces=new ArrayList<Province>();

	private String mPhone;
	private String mCountry;
	/**
	 * Ids set by the address and class pickers and sent with the register request; each stays null
	 * until its picker is used, and an address level left unpicked sets its id back to null.
	 */
	private String curAreaId;
	private String curProvinceId;
	private String curCityId;
	private String curClassId;

	/**
	 * Holds the departs JSON under "departsData", written by getAddressData and read by
	 * InitAreaTask.
	 */
	private ACache aCache;

	/**
	 * Message code that makes MyHandler call getAddressData; it is sent once, from onCreate.
	 */
	private static final int GET_ADDRESS_DATA = 6;

	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step_two_new);

		// findViewsById must run before initView, which attaches listeners to et_password_confirm
		// and ll_login and sets tv_title, all assigned there.
		findViewsById();
        initView();
		initExtra();

		// aCache must be set before GET_ADDRESS_DATA is handled, because the getAddressData
		// callback writes into it.
		aCache=ACache.get(this);
		handler.sendEmptyMessage(GET_ADDRESS_DATA);


	}

    private void initExtra() {
        mPhone = getIntent().getStringExtra("phone");
        mCountry=getIntent().getStringExtra("country");
    }

	private void initView() {
		ll_profile_address = (LinearLayout) findViewById(R.id.ll_profile_address);
		ll_profile_class = (LinearLayout) findViewById(R.id.ll_profile_class);
		tv_profile_class= (TextView) findViewById(R.id.tv_profile_class);
		tv_profile_address= (TextView) findViewById(R.id.tv_profile_address);
		this.context=this;

		progressDialog = new ProgressDialog(context);

		new TitleBuilder(this)
                .setTitleText("完善注册信息")
                .setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

		// Checks the two passwords as soon as the confirm field loses focus, so a mismatch is
		// shown before login is pressed; the login click checks again.
		et_password_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    if (!et_password_confirm.getText().toString().equals(et_password.getText().toString())){

                        ToastUtils.showToast(RegisterStepTwoActivity.this,"密码输入不一致",Toast.LENGTH_SHORT);
                    }
                }
            }
        });

		tv_title.setText(R.string.btn_register);
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean allValid = true;
                FormEditText[] allFields = {et_username, et_password,et_password_confirm};
                // loop over every EditText and test if its valid
                for (FormEditText field: allFields) {
                    // testValidity is called before the && so every field is validated and shows
                    // its own error, even after an earlier field has failed.
                    allValid = field.testValidity() && allValid;
                }
                //验证密码是否一致
                if (!et_password_confirm.getText().toString().equals(et_password.getText().toString())){

                    ToastUtils.showToast(RegisterStepTwoActivity.this,"密码输入不一致",Toast.LENGTH_SHORT);
                }else {
                    if (allValid) {
                        progressDialog.show();
                        progressDialog.setMessage("注册中");
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        // The dialog cannot be cancelled, so only the outcome messages or
                        // doRegister's username check close it; the request itself starts 3000 ms
                        // later through CODE_REGISTER.
                        handler.sendEmptyMessageDelayed(CODE_REGISTER, 3000);
                    }
                }
            }
        });

		ll_profile_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Provinces load lazily: the first tap starts InitAreaTask, whose onPostExecute
				// opens the picker once the list is filled.
				if (provinces.size() > 0) {
					showAddressDialog();
				} else {
					new InitAreaTask(RegisterStepTwoActivity.this).execute(0);
				}
			}
		});
		ll_profile_class.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showClassDialog();
			}
		});
	}

	/**
	 * Runs on the main thread from MyHandler. It sends the request only when
	 * StringUtils.getWordCount of the username is greater than 3; otherwise it closes the progress
	 * dialog itself and shows a toast. The password text is passed twice, as password and
	 * confirmation, because the login click has already checked that the two fields match.
	 */
	private void doRegister() {
		Common common= ServiceGenerator.createService(Common.class, "https://app-server.example/api");

		if (StringUtils.getWordCount(et_username.getText().toString())>3){
			common.register(et_username.getText().toString(),mPhone,et_password.getText().toString(),et_password.getText().toString(),"android",tv_profile_address.getText().toString(),curAreaId,curCityId,curProvinceId,curClassId, new retrofit.Callback<JsonElement>() {
				@Override
				public void success(JsonElement jsonElement, Response response) {
					JsonObject jsonObject=jsonElement.getAsJsonObject();

					// A "code" of "200" counts as success; both branches then read fields under
					// "datas" in the response.
					if (jsonObject.get("code").getAsString().equals("200")){
						SharedPreferencesUtils.setParam(RegisterStepTwoActivity.this, "username", et_username.getText().toString());
						SharedPreferencesUtils.setParam(RegisterStepTwoActivity.this, "uid", jsonObject.get("datas").getAsJsonObject().get("uid").getAsString());
						SharedPreferencesUtils.setParam(RegisterStepTwoActivity.this, "key", jsonObject.get("datas").getAsJsonObject().get("key").getAsString());
						SharedPreferencesUtils.setParam(RegisterStepTwoActivity.this, "phone", mPhone);
						// curCityId, the city level picked in the address dialog, is stored as
						// depart_id and is also the single push tag.
						SharedPreferencesUtils.setParam(context, "depart_id", curCityId);

						Set<String> tags=new HashSet<String>();
						tags.add(curCityId);
						Shopnc.setJPush(context, jsonObject.get("datas").getAsJsonObject().get("uid").getAsString(), tags);

						// The preferences are written before the success message is posted, so
						// they are in place by the time MyHandler starts MainTabActivity.
						handler.sendEmptyMessage(CODE_REGISTER_SUCCESS);
					}else{
						String error=jsonObject.get("datas").getAsJsonObject().get("error").getAsString();
						Toast.makeText(RegisterStepTwoActivity.this,error+",注册失败",Toast.LENGTH_SHORT).show();

						handler.sendEmptyMessage(CODE_REGISTER_FAIL);
					}
				}

				@Override
				public void failure(RetrofitError error) {
					// Network or conversion failures go to CODE_REGISTER_ERROR, which closes the
					// dialog and shows a generic toast.
					handler.sendEmptyMessage(CODE_REGISTER_ERROR);
				}
			});
		}else{
			progressDialog.dismiss();
			ToastUtils.showToast(this,"用户名不应少于三个字符",Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Created in a field initializer, so it runs on the UI thread's looper; it holds the activity
	 * only weakly and drops every message once that reference is cleared.
	 */
	private class MyHandler extends Handler{
		WeakReference<RegisterStepTwoActivity> weakReference;

		public MyHandler(RegisterStepTwoActivity registerActivity){
			weakReference=new WeakReference<RegisterStepTwoActivity>(registerActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RegisterStepTwoActivity registerStepTwoActivity=weakReference.get();
			if (registerStepTwoActivity != null) {
				switch (msg.what) {
					case CODE_REGISTER:
						doRegister();
						break;
					case CODE_REGISTER_FAIL:
						// Both failure and error re-enable ll_login so the user can try again.
						progressDialog.dismiss();
						ll_login.setEnabled(true);
						break;
					case CODE_REGISTER_SUCCESS:

						progressDialog.dismiss();
						ToastUtils.showToast(context, "注册成功", Toast.LENGTH_SHORT);


						Intent intent=new Intent();
						intent.setClass(RegisterStepTwoActivity.this, MainTabActivity.class);
						intent.putExtra("username", et_username.getText().toString());
						intent.putExtra("icon_url","test");
						startActivity(intent);

						// Finishing removes this form from the back stack after MainTabActivity
						// starts.
						finish();
						break;
					case GET_ADDRESS_DATA:
						getAddressData();
						break;
					case CODE_REGISTER_ERROR:
						progressDialog.dismiss();
						ll_login.setEnabled(true);
						ToastUtils.showToast(context, "请求失败", Toast.LENGTH_SHORT);

						break;

				}
			}
		}
	}

	//查找各个控件
	private void findViewsById() {
		et_username = (FormEditText) findViewById(R.id.et_username);
		et_password = (FormEditText) findViewById(R.id.et_password);
		et_password_confirm = (FormEditText) findViewById(R.id.et_password_confirm);
        tv_title = (TextView) findViewById(R.id.titlebar_tv);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
    }

	/**
	 * Caches the raw departs JSON for 24 * 60 * 60 = 86400 seconds, one day. A failure is only
	 * logged and leaves the cache as it was, so InitAreaTask may find no data.
	 */
	private void getAddressData(){
		GetAddressList getAddressList=ServiceGenerator.createService(GetAddressList.class,"https://app-server.example/api");
		getAddressList.getDeparts(new retrofit.Callback<JsonElement>() {
			@Override
			public void success(JsonElement jsonElement, Response response) {
				String data=jsonElement.toString();
				Log.e("EDIT123", data);

				aCache.put("departsData",data, 24 * 60 * 60);

				Log.e("EDIT123", "获取数据成功");
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e("EDIT123", "失败");
			}
		});
	}

	/**
	 * Covers the same two rows as the listeners set in initView: class opens the class picker, and
	 * address opens the picker or loads provinces first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_profile_class:
				showClassDialog();
				break;
			case R.id.ll_profile_address:
				if (provinces.size() > 0) {
					showAddressDialog();
				} else {
					new InitAreaTask(RegisterStepTwoActivity.this).execute(0);
				}
				break;
		}
	}

	/**
	 * The class choices are fixed, and the stored id is the 1-based position: picking 研究人员 at
	 * index 2 sets curClassId to "3" while the row shows the text.
	 */
	private void showClassDialog(){
		final ArrayList<String> classes=new ArrayList<String>();
		classes.add("学生");
		classes.add("高校教师");
		classes.add("研究人员");
		classes.add("其他人员");

		AbstractWheelTextAdapter adapter=new AbstractWheelTextAdapter(RegisterStepTwoActivity.this,R.layout.wheel_text) {
			@Override
			public int getItemsCount() {
				return classes.size();
			}
			@Override
			protected CharSequence getItemText(int index) {
				return classes.get(index);
			}
		};
		OnePickerDialog dialog=new OnePickerDialog(this, adapter, new OnePickerDialog.onSelectListener() {
			@Override
			public void onSelect(AbstractWheelTextAdapter adapter, int index) {
				tv_profile_class.setText(classes.get(index));
				curClassId=String.valueOf(index+1);
			}
		});

		dialog.show();
	}

	/**
	 * Parses the cached departs JSON into provinces off the UI thread and shows its own loading
	 * dialog, separate from the activity's registration progressDialog. onPostExecute decides on
	 * provinces.size() rather than on the returned flag.
	 */
	private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
		Context mContext;
		Dialog progressDialog;

		public InitAreaTask(Context context) {
			this.mContext = context;

			progressDialog = Util.createLoadingDialog(mContext, "请稍等...", true, 0);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// A partly failed parse still opens the picker, as long as at least one province was
			// added.
			if (provinces.size() > 0) {
				showAddressDialog();
			} else {
				Toast.makeText(mContext, "数据初始化失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			InputStream in = null;
			boolean isLoaded = false;
			try {
				in = mContext.getResources().getAssets().open("address.txt");
				// 获取文件的字节数
				int lenght = in.available();
				// 创建byte数组
				byte[] buffer = new byte[lenght];
				// 将文件中的数据读到byte数组中
				in.read(buffer);
				// the province list itself comes from the cached departs data
				JSONArray addressArr = new JSONArray(aCache.getAsString("departsData"));
				Gson gson = new Gson();
				for (int i = 0; i < addressArr.length(); i++) {
					try {
						// A bad element is skipped on its own, so one malformed entry does not
						// stop the rest from loading.
						provinces.add(gson.fromJson(addressArr.getString(i), Province.class));
					} catch (Exception e) {

					}
				}

				isLoaded = true;
			} catch (Exception e1) {
				isLoaded = false;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			return isLoaded;
		}
	}

	/**
	 * The label joins the three names with single spaces and uses an empty string for any missing
	 * level; picking only a province gives its name followed by two spaces.
	 */
	private void showAddressDialog(){
		CityPickerDialog dialog = new CityPickerDialog(this,
				provinces, null, null, null, new CityPickerDialog.onCityPickedListener() {
			@Override
			public void onPicked(Province selectProvince, City selectCity, County selectCounty) {
				StringBuilder sb = new StringBuilder();
				sb.append((selectProvince != null) ? selectProvince.getAreaName() : "").append(" ");
				sb.append((selectCity != null) ? selectCity.getAreaName() : "").append(" ");
				sb.append((selectCounty != null) ? selectCounty.getAreaName() : "");

				curAreaId=(selectCounty != null) ? selectCounty.getAreaId() : null;
				curCityId=(selectCity != null) ? selectCity.getAreaId() : null;
				curProvinceId=(selectProvince != null) ? selectProvince.getAreaId() : null;

				tv_profile_address.setText(sb.toString());
			}
		});
		dialog.show();
	}

}
