/*
 * A confirmation dialog that asks whether to delete the named item. Cancel is handled by this
 * class's own onClick, while the confirm button does nothing until setConfirm gives it the
 * caller's listener.
 */
package com.privavo.seller.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;

/*
 * 删除确认
 */
public class DeleteDialog extends Dialog implements android.view.View.OnClickListener{

	private static int theme = R.style.Dialog;
	/**
	 * Kept as a field so setConfirm can attach the listener after construction.
	 */
	private Button confirm;

	public DeleteDialog(Context context,String title) {
		super(context, theme);
		setContentView(R.layout.dialog_delete);
		WindowManager.LayoutParams p = getWindow().getAttributes();
        // Screen width minus 60 dp (75-15) times PrivaVo.dip, as in the other dialogs.
        p.width =  (int) (PrivaVo.windowWidth - (75-15)*PrivaVo.dip);
        getWindow().setAttributes(p);
		TextView delete_text = (TextView) findViewById(R.id.delete_text);
		// The title is shown inside quotation marks within the question.
		delete_text.setText("确定删除“" + title + "”吗？");
		Button cancel = (Button) findViewById(R.id.cancel);
		confirm = (Button) findViewById(R.id.confirm);
		// Only cancel uses this class as its listener; confirm is left for setConfirm.
		cancel.setOnClickListener(this);
	}

	/**
	 * The caller's listener does the deleting and dismisses the dialog itself.
	 */
	public void setConfirm(View.OnClickListener listener) {
		// A later call replaces the earlier listener.
		confirm.setOnClickListener(listener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
