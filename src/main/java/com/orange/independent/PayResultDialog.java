/*
 * Shows a full-screen dialog whose only content is an image picked by the result type. The
 * constructor inflates the image view and sets the success or failure drawable, then wraps that
 * view in a themed Dialog sized to the screen. Tapping the image cancels the dialog. show and
 * cancel check the current state, so repeated calls do nothing when the dialog is already shown or
 * already gone.
 */
package com.orange.independent;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dpnrp.forstarriver.R;

import main.opalyer.rbrs.utils.ScreenUtils;

public class PayResultDialog
{

    private Context mContext;//上下文

    private Dialog dialog;//dialog

    public static final int TYPE_FAIL = 0 ;

    public static final int TYPE_SUCCESS = 1 ;

    private ImageView convertView ;

    public PayResultDialog(Context mContext,int type)
    {

        this.mContext = mContext ;


        // initView must run before initDialog, because the dialog's content view is the image
        // created in this step.
        initView(type) ;

        initDialog() ;
    }

    /**
     * 界面初始化
     */
    private void initView(int type)
    {

        convertView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.pay_result_layout, null);

        // Any type other than TYPE_SUCCESS, including unknown values, falls through to the failure
        // image.
        if(type == TYPE_SUCCESS)
        {
            convertView.setImageResource(R.drawable.buysuess);
        }else
        {
            convertView.setImageResource(R.drawable.buyfail);
        }

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancel();
            }
        });


    }

    private void initDialog()
    {

        dialog = new Dialog(mContext, R.style.Theme_dialog);

        dialog.setContentView(convertView);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = ScreenUtils.getScreenWidth(mContext);

        lp.height = ScreenUtils.getScreenHeight(mContext);


        dialog.setCancelable(true);

        dialog.getWindow().setAttributes(lp);

    }

    /**
     * 显示
     */
    public void show() {

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * 停止
     */
    public void cancel() {

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

    }
}
