/*
 * Runs the first step of phone sign-up. It checks whether the number is already registered, shows
 * a picture captcha, requests an SMS code with that captcha, and verifies the SMS code before
 * opening RegisterStepTwoActivity with the number. Button clicks and network callbacks post
 * message codes to handler, and handleMessage runs the next step on the main thread. The static
 * hashCode made in onCreate goes into the captcha URL, the SMS request and the code check. The
 * cookie from the captcha download is sent with sendCode, and the cookie that sendCode gets back
 * is sent with checkCode.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.Common;
import com.lorlazo.keyanzhushou.api.GetMobileRegState;
import com.lorlazo.keyanzhushou.helper.CountDownButtonHelper;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.StringUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class RegisterStepOneActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * These are message codes for handler, and each one selects a step of the flow in
     * handleMessage.
     */
    private static final int CODE_NETWORK_ERROR=5;
    private static  final  int CODE_CHECK_CODE_FAIL=4;
    private static  final  int CODE_CHECK_CODE_SUCCESS=3;
    private static  final  int CODE_CHECK_MOBILE=2;
    private static  final  int CODE_CHECK_CODE=1;
    private static  final  int CODE_SEND_CODE=0;
    private static  final  int POP_PIC_CODE=6;

    private static final String TAG = "RegisterStepOneActivity";

    private TextView tv_get_code;
    private EditText phoneEditText;
    private EditText verEditText;
    private TextView tv_next_step;
    /**
     * The number is captured when the get-code button is clicked. It is reused for sendCode,
     * checkCode and the extra passed to step two, so edits to the field count only after the next
     * click.
     */
    public String phString;

    /**
     * This view and et_code are bound only when popPicCode inflates the dialog, so they are null
     * before the first captcha prompt.
     */
    private ImageView iv_code;//图片验证
    private EditText et_code;
    private static final int GET_PIC_CODE=7;
    private static final  int SET_PIC_CODE=8;
    /**
     * Written by networkTask on a worker thread and read on the main thread for SET_PIC_CODE. It
     * is null if the download or decode fails.
     */
    private  Bitmap picCodeBitMap=null;
    /**
     * Static, so it is shared across instances. getHttpBitmap sets it from the captcha response,
     * and sendCode passes it to ServiceGenerator.
     */
    private static  String cookie=null;
    /**
     * Holds the Set-Cookie value from a sendCode result of 1 and is passed with checkCode. It
     * stays as it was if no such header came back.
     */
    private static  String smsCookie=null;


    private Intent mIntent;
    /**
     * The captcha text is copied from the dialog on confirm and sent again with checkCode.
     */
    private static  String captchaCode;
    /**
     * The same value is placed in the captcha URL and passed to both sendCode and checkCode.
     */
    private static  String hashCode;
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case CODE_CHECK_MOBILE:
                    getMobileState(phString);

                    break;

                // 1001 puts the text carried in msg.obj on the button, and 1002 does the same and
                // re-enables the button.
                case  1001:
                     tv_get_code.setText(msg.obj.toString());
                    break;

                case 1002:
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText(msg.obj.toString());
                    break;

                // Disables the button and starts the helper's countdown with 60 and 1. The finish
                // listener re-enables the button, and then the SMS is requested.
                case  CODE_SEND_CODE:
                    tv_get_code.setEnabled(false);
                    CountDownButtonHelper downButtonHelper = new CountDownButtonHelper(tv_get_code, "后获取", 60, 1);
                    downButtonHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener()
                    {
                        @Override
                        public void finish() {
                            tv_get_code.setEnabled(true);
                        }
                    });
                    downButtonHelper.start();
                    // Reads the captcha from et_code directly, which is bound once the dialog that
                    // posts this message has been shown.
                    sendCode(phString,et_code.getText().toString(),hashCode);
                    break;
                case CODE_CHECK_CODE:
                    checkCode(phString,verEditText.getText().toString(),captchaCode,hashCode);
                    break;
                case  CODE_CHECK_CODE_FAIL:
                    ToastUtils.showToast(RegisterStepOneActivity.this, "验证失败请重新验证", Toast.LENGTH_SHORT);
                    break;
                case  CODE_CHECK_CODE_SUCCESS:
                    // Only the phone number goes to step two, and finish() removes this step from
                    // the back stack.
                    Intent intent=new Intent();
                    intent.putExtra("phone",phString);
                    intent.setClass(RegisterStepOneActivity.this,RegisterStepTwoActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case  CODE_NETWORK_ERROR:
                    ToastUtils.showToast(RegisterStepOneActivity.this, "网络错误", Toast.LENGTH_SHORT);
                    break;

                case  POP_PIC_CODE:
                    popPicCode();
                    break;
                case GET_PIC_CODE:

                    // Math.random() in the t parameter makes each captcha URL different from the
                    // last one.
                    picCodeBitMap=getHttpBitmap("https://app.example/index.php?act=seccode&op=makecode&nchash="+hashCode+"&t="+Math.random());
                    break;
                case SET_PIC_CODE:
                    iv_code.setImageBitmap(picCodeBitMap);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_one);
        new TitleBuilder(this).setLeftImage(R.drawable.navigationbar_back_sel).setTitleText("手机号注册").setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_next_step = (TextView) findViewById(R.id.tv_next_step);
        phoneEditText = (EditText)findViewById(R.id.editText1);
        verEditText = (EditText)findViewById(R.id.editText2);
        tv_get_code.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
        // A new hash is made for each activity instance. Because the field is static, it
        // overwrites the value that any other instance holds.
        hashCode=StringUtils.RandomString(9);
    }




    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_get_code :
                // An empty number or no network only shows a toast. Otherwise the number is saved
                // and the registration check is queued.
                if(!TextUtils.isEmpty(phoneEditText.getText().toString()))
                {
                    if(NetUtils.isNetworkAvalible(this))
                    {
                        phString = phoneEditText.getText().toString();
                        handler.sendEmptyMessage(CODE_CHECK_MOBILE);

                    }
                    else
                        ToastUtils.showToast(this,"当前网络不可用",Toast.LENGTH_SHORT);

                }

                else
                {
                    Toast.makeText(this,"电话不能为空",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_next_step:
                // Only checks that the SMS code field is not empty. The server decides validity in
                // checkCode.
                if (!TextUtils.isEmpty(verEditText.getText().toString()))
                {
                    handler.sendEmptyMessage(CODE_CHECK_CODE);

                }
                else {
                    Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void popPicCode()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View view= getLayoutInflater().inflate(R.layout.include_v_code,null);

        builder.setCancelable(true);
        builder.setTitle("验证");
        // Binding here replaces the views from any earlier dialog, so SET_PIC_CODE and
        // CODE_SEND_CODE act on the newest dialog.
        iv_code=(ImageView)view.findViewById(R.id.iv_code);
        et_code=(EditText)view.findViewById(R.id.et_code);

        // The image download runs off the main thread, and networkTask then posts SET_PIC_CODE to
        // show the result.
        new Thread(networkTask).start();

        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The message is handled only after this listener returns, so captchaCode is
                // already set by the time checkCode can later use it.
                handler.sendEmptyMessage(CODE_SEND_CODE);
                captchaCode=et_code.getText().toString();
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Runs on the thread started by popPicCode. It assigns the shared bitmap before posting
     * SET_PIC_CODE, so the main thread shows the new image, or null if the fetch failed.
     */
    Runnable networkTask=new Runnable() {

        @Override
        public void run() {
            picCodeBitMap=getHttpBitmap("https://app.example/index.php?act=seccode&op=makecode&nchash="+hashCode+"&t="+Math.random());
            //在这里进行  http request.网络请求相关操作
            handler.sendEmptyMessage(SET_PIC_CODE);

        }
    };

    private void getMobileState(String mobile)
    {
        GetMobileRegState getMobileRegState= ServiceGenerator.createService(GetMobileRegState.class,
                "https://app.example/api");
        getMobileRegState.getState(mobile, new Callback<String>()
        {
            @Override
            public void success(String state, Response response)
            {
                // The state "1" means the number is taken and the flow stops. Any other string
                // moves on to the captcha dialog.
                if(state.equals("1"))
                {
                    ToastUtils.showToast(RegisterStepOneActivity.this, "手机号已被注册", Toast.LENGTH_SHORT);
                }
                else
                {
                    handler.sendEmptyMessage(POP_PIC_CODE);


                }

            }


            // A failed request posts nothing, so the flow stops at this step without a message.
            @Override
            public void failure(RetrofitError error)
            {

            }
        });
    }

    private void sendCode(String mobile,String picCode,String hashCode)
    {
        // Sends the cookie captured by getHttpBitmap, so the captcha image has to be fetched
        // before this call.
        Common common=ServiceGenerator.createService(Common.class,"https://app.example/api",cookie);

        common.sendCode(mobile, hashCode, picCode, new Callback<Integer>()
        {
            @Override
            public void success(Integer result, Response response)
            {
                Log.e(TAG,"headers: "+response.getHeaders().size());
               // 1 means the SMS was sent and its cookie is kept for checkCode, 2 means a wrong
               // captcha, 0 means sending failed, and any other value is shown as unknown.
               if(result==1)
               {
                   Toast.makeText(getApplicationContext(),"短信验证码已经发送",Toast.LENGTH_SHORT).show();
                   // If more than one Set-Cookie header comes back, the last one wins.
                   for (Header header : response.getHeaders()) {
                       if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                           smsCookie=header.getValue();
                           Log.e(TAG,header.getName());
                       }
                   }
               }
                else if(result==2)
               {
                   Toast.makeText(getApplicationContext(),"图形验证码错误",Toast.LENGTH_SHORT).show();
               }
                else if(result==0)
               {
                   Toast.makeText(getApplicationContext(),"短信验证码发送失败,请重试",Toast.LENGTH_SHORT).show();

               }
                else {
                   Toast.makeText(getApplicationContext(),"未知错误,请重试",Toast.LENGTH_SHORT).show();
               }

            }

            @Override
            public void failure(RetrofitError error)
            {
                Toast.makeText(getApplicationContext(),"网络请求失败,请重试",Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void checkCode(String mobile,String code,String picCode,String  hashCode)
    {
        // Uses the cookie that a result of 1 from sendCode saved. It is null if no such result has
        // carried a Set-Cookie header.
        Common common=ServiceGenerator.createService(Common.class,"https://app.example/api",smsCookie);

        common.checkCode(code, mobile, hashCode, picCode, new Callback<Integer>()
        {
            @Override
            public void success(Integer result, Response response)
            {
                Log.e(TAG,response.getUrl());
                Log.e(TAG,"hello"+result);

                // Only 1 leads to step two, and every other value shows the failure toast.
                if (result==1)
                {
                    handler.sendEmptyMessage(CODE_CHECK_CODE_SUCCESS);
                }

                else
                {
                    handler.sendEmptyMessage(CODE_CHECK_CODE_FAIL);
                }



            }

            @Override
            public void failure(RetrofitError error)
            {
                handler.sendEmptyMessage(CODE_NETWORK_ERROR);
            }
        });

    }

    /**
     * Fetches an image from the URL after ServiceGenerator.rewrite changes it, and stores the
     * response's Set-Cookie in the static cookie as a side effect. It returns null on any
     * exception or on a status other than 200.
     */
    public static  Bitmap getHttpBitmap(String url) {
        URL myFileURL;
        Bitmap bitmap=null;
        url = ServiceGenerator.rewrite(url);
        try{
            myFileURL = new URL(url);
            //获得连接
            HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            httpclient.execute(httpget);
            //设置超时时间为6000毫秒，conn.setConnectionTiem(0);表示没有时间限制
            conn.setConnectTimeout(6000);
            conn.setRequestMethod("GET");
            //不使用缓存
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            // Read before the status check, so cookie is replaced even when no image is returned.
            // It becomes null if the header is missing.
            cookie=conn.getHeaderField("Set-Cookie");
            Log.e(TAG,"Cookie:"+(cookie!=null ? "received" : "none"));
            Log.e(TAG,"R-Cookie:"+conn.getResponseMessage());

            int code=conn.getResponseCode();
            System.out.println("code："+code);
            Log.e(TAG,code+" ");
            // decodeStream returns null when the body is not a decodable image, so a 200 response
            // can still give null.
            if(code==200){
                InputStream is = conn.getInputStream();
                //解析得到图片
                bitmap = BitmapFactory.decodeStream(is);
                //关闭数据流
                is.close();
                Log.e(TAG,"获取图形验证码成功");
            };
        }
        catch(Exception e)
        {
            e.printStackTrace();


        }
        return bitmap;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
