/*
 * Drives a manual login-then-pay flow. onCreate starts CheckService and wires two buttons. The
 * login button launches SwordMainActivity for a result with request code 0. The pay button calls
 * Pay.buyProcess with a fixed subject, trade number and order id, plus whatever uid was last
 * returned. onActivityResult hands every result to Pay first, then stores the uid from a
 * successful request-code-0 result; onDestroy stops the service started in onCreate.
 */
package com.orange.independent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.cxday.sdkfor58play.SwordMainActivity;
import com.cxday.sdkfor58play.util.CheckService;
import com.cxday.sdkfor58play.util.Pay;
import com.dpnrp.forstarriver.R;

import main.opalyer.Root.OrgLog.OLog;

public class TestActivity extends FragmentActivity {

    public Pay pay;
    private String uid_58play;

    private Button bt_login;
    private Button bt_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        Intent intentCheck = new Intent(TestActivity.this,CheckService.class);
        startService(intentCheck);

        pay = new Pay(this);
        bt_login = findViewById(R.id.login_btn);
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous uid before a new login, so a cancelled or failed login
                // leaves it empty rather than stale.
                uid_58play = "";
                Intent intent = new Intent();
                intent.setClass(TestActivity.this,SwordMainActivity.class);
                startActivityForResult(intent,0);
            }
        });

        bt_pay = findViewById(R.id.pay_btn);
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String subject = "seab_60_flower"; // 60 朵花
                String out_trade_no = "1";

                String orderid = "20170925145434963528606"; // 测试用的订单id
                // uid_58play is null until a login has been started, and empty if that login did
                // not return RESULT_OK; either value is passed to buyProcess as is.
                pay.buyProcess(subject, uid_58play, out_trade_no,orderid);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(pay != null) {
            // Every result, including the login's, goes to Pay first; the returned boolean is only
            // logged.
            boolean result = pay.getHasActivityResult(requestCode, resultCode, data);
            OLog.i("----------uid_58play---", "result: " + result);
        }

        if(requestCode == 0 && resultCode == RESULT_OK){
            uid_58play = data.getExtras().getString("uid");
            OLog.i("----------uid_58play---", "uid_58play: " + uid_58play);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intentCheck = new Intent(TestActivity.this,CheckService.class);
        stopService(intentCheck);
    }

}
