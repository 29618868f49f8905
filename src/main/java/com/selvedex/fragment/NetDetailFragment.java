/*
 * Shows the bytes used since the hotspot came up and the devices connected to it. A low-priority
 * TrafficMonitorTask thread reads kernel counters and the ARP table into this fragment's fields.
 * It posts MSG_TRAFFIC, MSG_RESET and MSG_CLIENTS to NetDetailHandler, which updates the views.
 * The thread runs only while visible is set and the hotspot is on; onResume and
 * onWifiApStateChanged start a new one when started is false.
 */
package com.selvedex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvedex.util.ClientNameListener;
import com.selvedex.util.DownloadCallback;
import com.selvedex.util.NetUtil;
import com.selvedex.util.ShareStateMonitor;
import com.selvedex.wifishare.R;
import com.selvedex.wifishare.date.ClientAdapter;
import com.selvedex.wifishare.date.ClientInfo;

import java.util.ArrayList;

/**
 * 网络连接详情fragment
 */
public final class NetDetailFragment extends Fragment implements ClientNameListener,DownloadCallback{

	//数据统计handler
    NetDetailHandler handler;
    //客户端适配器
    ClientAdapter ca;
    //客户端列表
    private ListView cl;
    /**
     * Client rows shown by ca. NetDetailHandler adds and removes entries, and updateClientName
     * fills in their names.
     */
    ArrayList<ClientInfo> cis = new ArrayList<ClientInfo>();
    /**
     * The messages TrafficMonitorTask sends to NetDetailHandler.
     */
    static final int MSG_TRAFFIC= 1;
    static final int MSG_RESET= 2;
    static final int MSG_CLIENTS= 3;
    private NetUtil netUtil;
    //已连接客户端名称管理器
    ShareStateMonitor shareManager;
    
    //用量
    TextView total;
    //当前fragment是否可见
    boolean visible;
    //已连接客户端
    ArrayList<String> arpIps = new ArrayList<String>();
    //当前fragment是否存活
    boolean active = true;
    //开始统计时各接口流量
    long baseRx = -1, baseTx = -1,baseWifiTx=-1,baseWifiRx=-1;
    //当前用量
    long used = -1;
    //是否启动定时统计
    boolean started = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is built in onCreate, so messages posted by the monitor thread are handled
		// on the main thread, where the views may be changed.
		handler = new NetDetailHandler(this);
        try {
			netUtil = NetUtil.getInstance();
		} catch (Throwable e) {
			e.printStackTrace();
		}
        netUtil.addListener(this);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		// With a null container nothing is inflated and null is returned, which leaves ca, total
		// and shareManager unset.
		if(container != null){
			ca = new ClientAdapter(cis,getActivity());
			shareManager = ShareStateMonitor.getInstance(getActivity());
			shareManager.addClientNameListener(this);
	        rootView = inflater.inflate(R.layout.net_detail, null);
	        cl = (ListView)rootView.findViewById(R.id.list);
	        cl.setAdapter(ca);
	        total = (TextView)rootView.findViewById(R.id.used);
	        // Monitoring starts at once only if the hotspot is already on. Otherwise onResume() or
	        // onWifiApStateChanged starts it later.
	        if(NetUtil.wifiApOn){
				startMonitor();
			}
		}
		return rootView;
	}
	
	
	private void startMonitor(){
		// started is set before the thread runs, so a callback arriving in the meantime does not
		// launch a second monitor.
		started = true;
		Thread tm = new Thread(new TrafficMonitorTask(this)) ;
		tm.setPriority(Thread.MIN_PRIORITY);
		tm.start();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// visible gates the monitor loop. Clearing it in onPause() makes the thread reset the stats and
		// stop on its next pass.
		visible =true;
		if(!started){
			startMonitor();
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		visible =false;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing active ends the monitor loop at its next check and stops updateClientName from
		// touching the list.
		active = false;
		shareManager.unregister();
		netUtil.removeListener(this);
	}
	
	
	@Override
	public void onWifiApStateChanged(boolean apEnable) {
		if(apEnable){
			if(!started){
				startMonitor();
			}
		}
	}
	
	
	@Override
	public void updateClientName(String ip, String name) {
		if(active){
			for(ClientInfo ci : cis){
				// An entry matches when the reported ip string contains that entry's mac. Every
				// matching entry is renamed, and the adapter is refreshed once per match.
				if(ci.mac != null && ip.contains(ci.mac)){
					ci.name = name;
					ca.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onMobileStateChanged(boolean mobileEnable) {
		
	}


	@Override
	public void onWifiStateChanged(boolean wfiEnable) {
		
	}

}
