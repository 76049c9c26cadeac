/*
 * Hosts the main screen, which is a Main_Fling_View that the activity creates and forwards to. On
 * create it either opens the page at index 0 when launched with fromDetail "personalCenter", or
 * runs an update check and handles the 4098 action. Each onStart refreshes the view's login info,
 * user image and messages, and activity results go to the view as well. The back key never closes
 * the activity: the first press arms a two-second window, and a second press inside it sends the
 * user to the home screen.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.torvivex.client.config.AppConfig;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.view.Main_Fling_View;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    
    Main_Fling_View flingView = null;
    /**
     * True for two seconds after the first back press; a second press while it is true leaves the
     * app.
     */
    private boolean isExit = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is created and laid out before the intent is read, so every later branch can
        // call it.
        flingView = new Main_Fling_View(this);
        flingView.setView();
        
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which takes neither the update skip nor the 4098
        // case.
        int action_id = intent.getIntExtra("action_id", 0);
        String fromDetail = intent.getStringExtra("fromDetail");
        if("personalCenter".equals(fromDetail)){
            //转向我的页面
            flingView.setViewCurrentPager(0);
        }else{
        	// The update check runs unless the stored setting is exactly the text "false"; any
        	// other value, including a missing one, allows it.
        	if(!"false".equals(CommonUtil.getSetUpInfo(this, "update_on_off"))&&action_id!=4098){//4098:异常请求码
        		AppConfig.getInstance().checkUpdate(this);
        	}
            switch(action_id){
                case 4098:
                    // The message extra is a string resource id, not text; FLAG_ACTIVITY_NEW_TASK
                    // starts the dialog activity in its own task.
                    Intent ExceptionIntent = new Intent(MainActivity.this,UpdateDialogActivity.class);
                    ExceptionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ExceptionIntent.putExtra("message", R.string.uncaught_exception_tis);
                    startActivity(ExceptionIntent);
                    AppConfig.getInstance().initConfig(this);
                    break;
            }            
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Guards against the view having been cleared by onDestroy.
        if(null!=flingView){
            flingView.initLoginInfo();
            flingView.setUserImg();
            flingView.getMsg();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The view sees the result before the base class does.
        flingView.onViewResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        flingView = null;
        //清空内存
        System.gc();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default finish never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK )){
            exitBy2Click();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 点击两次退出program
     */
    private void exitBy2Click(){
        if(!isExit){
            isExit = true;
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            // After 2000 ms the timer clears the flag on its own thread and cancels itself, ending
            // that timer thread.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        }else{
            try {
                //跳转到桌面
                Intent i= new Intent(Intent.ACTION_MAIN);
                // The activity is not finished; sending the home intent only moves the app to the
                // background.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                //跳转后平滑过渡
                overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
            }catch (Exception e){
            }
        }
    }

}
