/*
 * Form for the hotspot name and password that turns sharing on and off. Saved ShareConfig values
 * prefill the fields. setCode enables or disables the password, and showCode switches it between
 * hidden and visible text. toggleShare starts or stops the hotspot via NetUtil, and NetUtil's AP
 * callback updates the button text and success note. mobileOpen and wifiOpen record what starting
 * changed, so stopping can reverse it.
 */
package com.selvedex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvedex.util.DownloadCallback;
import com.selvedex.util.NetUtil;
import com.selvedex.wifishare.R;
import com.selvedex.wifishare.date.ShareConfig;

public  final class ShareConfigFragment extends Fragment implements CompoundButton.OnCheckedChangeListener , DownloadCallback{
	
    
    private CheckBox setCode;
    private  CheckBox showCode;
    private String hotspotName;
    private EditText nameText;
    private String hotspotCode;
	private EditText codeText;
	private Button start;
	/**
	 * Mirrors the setCode box and decides whether the password is length-checked and marked as
	 * used.
	 */
	private boolean hasCode = true;
	/**
	 * Tracks the current input type, so the showCode handler switches it only on a real change.
	 */
	private boolean showingCode =false;
	private TextView codeTitle;
	private View successNote;
    private NetUtil net;
    private ShareConfig sc;
    //成功开启后，是否是共享WiFi功能自身开启的移动网络。
    private boolean mobileOpen = false;
    //成功开启后，是否是共享WiFi功能自身开启的wifi网络。
    private boolean wifiOpen = false;
    
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sc = ShareConfig.load(getActivity());
		hotspotName = sc.name;
		hotspotCode = sc.code;
		hasCode = sc.codeEnabled;
		try {
			net = NetUtil.getInstance();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_main, null);
		start = (Button)rootView.findViewById(R.id.open_hotspot);
		start.setOnClickListener(new ShareOpenClickListener(this));
		
		nameText = (EditText)rootView.findViewById(R.id.name_text);
		codeText = (EditText)rootView.findViewById(R.id.code_text);
		setCode  = (CheckBox)rootView.findViewById(R.id.setCode);
		setCode.setOnCheckedChangeListener(this);
		showCode= (CheckBox)rootView.findViewById(R.id.showCode);
		showCode.setOnCheckedChangeListener(this);
		codeTitle = (TextView)rootView.findViewById(R.id.code_title);
		successNote = rootView.findViewById(R.id.success);
		
		nameText.setText(hotspotName);
    	codeText.setText(hotspotCode);
    	// If this changes the box's state, onCheckedChanged runs and styles the password field to
    	// match hasCode.
    	setCode.setChecked(hasCode);
    	// Registered on every view creation and paired with removeListener in onDestroy().
    	net.addListener(this);
        return rootView;
	}
	
	/**
	 * When a password is enabled, starting refuses one shorter than 8 characters: 7 shows a toast
	 * and returns before anything changes, while 8 goes on. Mobile data is turned off if it was
	 * on, the hotspot is started with the field values, the AP is enabled if NetUtil.hotspotReady
	 * is false, and the values are saved. Stopping stops the hotspot, then disables the AP if
	 * wifiOpen is set and turns mobile data back on if mobileOpen is set, clearing each flag.
	 */
	public void toggleShare(boolean open){
		if(open){
			if(hasCode){
				hotspotCode = codeText.getText().toString();
				if(hotspotCode== null || hotspotCode.length()<8){
					Toast.makeText(getActivity(), "请检查密码位数,至少8位", Toast.LENGTH_LONG).show();
					return;
				}
			}
			if(net.isMobileDataEnabled()){
				mobileOpen = true;
				net.setMobileDataEnabled(false);
			}
			hotspotName = nameText.getText().toString();
			hotspotCode = codeText.getText().toString();
			// Both fields are read again here, so with the password disabled the field's current
			// text is still passed, together with hasCode false.
			net.startHotspot(hotspotName, hotspotCode, hasCode);
			if(!NetUtil.hotspotReady){
				wifiOpen = true;
				net.setWifiApEnabled(true);
			}
			sc.save(hotspotName, hotspotCode, hasCode);
		}else{
			net.stopHotspot();
			if(wifiOpen){
				net.setWifiApEnabled(false);
				wifiOpen = false;
			}
			if(mobileOpen){
				mobileOpen = false;
				net.setMobileDataEnabled(true);
			}
		}
	}
    
	
	 @Override
	 public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
	      switch(buttonView.getId()){
	      case R.id.setCode:
	    	  codeText.setEnabled(checked);
	    	  if(checked){
	    		  // Opaque near-black when the password is enabled, grey when disabled, given as
	    		  // ARGB values.
	    		  codeTitle.setTextColor(0xff030303);
	    		  showCode.setTextColor(0xff030303);
	    	  }else{
	    		  codeTitle.setTextColor(0xff9f9f9f);
	    		  showCode.setTextColor(0xff9f9f9f);
	    	  }
	    	  // With the password off, showCode cannot be clicked but keeps its checked state.
	    	  showCode.setClickable(checked);
	    	  hasCode = checked;
	    	  break;
	      case R.id.showCode:
	    	  if(checked != showingCode){
	    		  showingCode = checked;
	    		  if(checked){
	    			  //显示密码
	    			  codeText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	    		  }else{
	    			  //隐藏密码
	    			  codeText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	    		  }
	    	  }
	    	  break;
	      }
	 }


	@Override
	public void onWifiApStateChanged(boolean apEnable) {
		if(apEnable){
			successNote.setVisibility(View.VISIBLE);
	        start.setText(R.string.stop);
		}else{
			start.setText(R.string.share);
			successNote.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		net.removeListener();
	}

	@Override
	public void onMobileStateChanged(boolean mobileEnable) {
		
	}

	@Override
	public void onWifiStateChanged(boolean wfiEnable) {
		
	}
}
