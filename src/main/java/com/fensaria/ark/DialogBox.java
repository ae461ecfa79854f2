/*
 * Shows a modal alert with one, two or three buttons and reports the pressed button to native
 * code. Each ShowDialog overload returns at once after posting the build to the main looper, so
 * the dialog is always created on the main thread whichever thread calls it. Nothing is shown
 * while m_context is null. The dialog itself is built on ArkUtil.getContext(), which ArkUtil.init
 * sets to the same activity.
 */
package com.fensaria.ark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class DialogBox {
	private static final String tag = "DialogBox";
	
	public static Context m_context = null;	
    public static DialogBox _instance;

    /**
     * Lazily creates the shared instance. Every method here is static, so the instance carries no
     * state.
     */
    public static Object instance() 
    {
        Log.v(tag, "Getting plugin Instance");
        if (_instance == null) 
        {
            _instance = new DialogBox();
        }

        return _instance;
    }

    /**
     * Native callbacks for the positive, negative and neutral buttons, in that order. Each fires
     * once per press, before the dialog is dismissed.
     */
    public static native void DialogClickBTN1();
    public static native void DialogClickBTN2();
    public static native void DialogClickBTN3();
    
    public static void ShowDialog(final String title , final String message,final String btn1text)
    {
    	if(m_context!=null)
    	{
    		// Each call builds and shows a new dialog, so calling again while one is open stacks a
    		// second dialog on top.
    		new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{ 				
					AlertDialog.Builder builder = new AlertDialog.Builder(ArkUtil.getContext());
				    builder.setTitle(title);
				    builder.setMessage(message);
				    // The dialog is not cancelable, so back presses and outside touches are
				    // ignored. It closes only through a button, and each button fires exactly one
				    // callback.
				    builder.setCancelable(false);
				
				    builder.setPositiveButton(btn1text, new DialogInterface.OnClickListener() 
				    {
				        public void onClick(DialogInterface dialog, int id) 
				        {
				            // The callback runs on the main thread before cancel closes the
				            // dialog.
				            DialogClickBTN1();
				            dialog.cancel();
				        }
				    });
				
				    AlertDialog alert = builder.create();
				    alert.show();
					
				}
			});
    	}
    }
    
    public static void ShowDialog(final String title , final String message,final String btn1text,final String btn2text)
    {
    	if(m_context!=null)
    	{
    		new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{ 				
					AlertDialog.Builder builder = new AlertDialog.Builder(ArkUtil.getContext());
				    builder.setTitle(title);
				    builder.setMessage(message);
				    builder.setCancelable(false);
				
				    builder.setPositiveButton(btn1text, new DialogInterface.OnClickListener() 
				    {
				        public void onClick(DialogInterface dialog, int id) 
				        {
				        	DialogClickBTN1();
				            dialog.cancel();
				        }
				    });
				    
				    // btn2text becomes the negative button, which is reported as DialogClickBTN2.
				    builder.setNegativeButton(btn2text, new DialogInterface.OnClickListener() 
				    {
				        public void onClick(DialogInterface dialog, int id) 
				        {
				        	DialogClickBTN2();
				            dialog.cancel();
				        }
				    });
				
				    AlertDialog alert = builder.create();
				    alert.show();
					
				}
			});
    	}
    }
    
    public static void ShowDialog(final String title , final String message,final String btn1text,final String btn2text,final String btn3text)
    {
    	if(m_context!=null)
    	{
    		new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{ 				
					AlertDialog.Builder builder = new AlertDialog.Builder(ArkUtil.getContext());
				    builder.setTitle(title);
				    builder.setMessage(message);
				    builder.setCancelable(false);
				
				    builder.setPositiveButton(btn1text, new DialogInterface.OnClickListener() 
				    {
				        public void onClick(DialogInterface dialog, int id) 
				        {
				        	DialogClickBTN1();
				            dialog.cancel();
				        }
				    });
				    
				    builder.setNegativeButton(btn2text, new DialogInterface.OnClickListener() 
				    {
				        public void onClick(DialogInterface dialog, int id) 
				        {
				        	DialogClickBTN2();
				            dialog.cancel();
				        }
				    });
				    
				    // btn3text becomes the neutral button, which is reported as DialogClickBTN3.
				    // It has the same non-cancelable, one-callback behavior as the other two
				    // buttons.
				    builder.setNeutralButton(btn3text, new DialogInterface.OnClickListener() 
				    {
				        public void onClick(DialogInterface dialog, int id) 
				        {
				        	DialogClickBTN3();
				            dialog.cancel();
				        }
				    });
				
				    AlertDialog alert = builder.create();				
				    alert.show();
					
				}
			});
    	}
    }        
    
}
