/*
 * Fragment showing the free WiFi layout. Its set button hands clicks to FreeWifiClickListener,
 * which reads packageName back from this fragment.
 */
package com.selvedex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvedex.wifishare.R;

public final class FreeWifiFragment extends Fragment{
	
	
	/**
	 * The free WiFi app that FreeWifiClickListener launches or downloads.
	 */
	final String packageName = "com.micongke.app.freewifi";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with a null parent, so container layout params are not applied to
		// the root view.
		View v = inflater.inflate(R.layout.freewifi_fragment,null);
		v.findViewById(R.id.set).setOnClickListener(new FreeWifiClickListener(this));
		return v;
	}
}
