/*
 * Trampoline activity that checks its Intent's psk extra, starts the VPN permission flow and
 * forwards the dialog's result to LayerVpnSyscallAndroidService before finishing.
 */
package github.com.bronze1man.kmg.kmgVpnV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * 用来弹出vpn授权页面的跳板activity
 */
public final class LayerVpnSyscallActivity extends Activity {
    public static final String psk="4uptv8zy6e2x5wepgk69myq5j3zft7pnfn9u4tv25pzun84z589ewar33wbearj4";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it=this.getIntent();
        Bundle extras=it.getExtras();
        String s = extras.getString("psk");
        // Launches without the matching psk extra finish immediately.
        if(s==null||!s.equals(psk)) {
            finish();
            return;
        }
        // True means the system permission dialog is open, so the activity stays alive to receive
        // onActivityResult.
        boolean ret=LayerVpnSyscallAndroidService.ConnectL2(this);
        if(!ret){
            finish();
        }else{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        LayerVpnSyscallAndroidService.onActivityResult(this, requestCode, resultCode, data);
        finish();
    }
}
