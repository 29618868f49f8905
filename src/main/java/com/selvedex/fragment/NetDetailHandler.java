/*
 * Applies the monitor thread's results to NetDetailFragment's views. MSG_TRAFFIC shows used in
 * megabytes, MSG_RESET clears the clients and the baselines, and MSG_CLIENTS reconciles the rows
 * with arpIps.
 */
package com.selvedex.fragment;

import android.os.Handler;
import android.os.Message;

import com.selvedex.wifishare.date.ClientInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

final class NetDetailHandler extends Handler {
	
	private final NetDetailFragment instance;
	public NetDetailHandler(NetDetailFragment outerInstance) {
		this.instance = outerInstance;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		//刷新用量
		case NetDetailFragment.MSG_TRAFFIC:
			DecimalFormat df=new DecimalFormat("##0.00");
			// Bytes become megabytes rounded up to two places. For example, 1,000,000 bytes is
			// 0.9537M; times 100 gives 95.37, ceil gives 96, so the text reads 0.96.
			String str = df.format(Math.ceil(instance.used/1024f/1024f* 100) / 100.0);
			instance.total.setText("已使用 "+str+"M");
			break;
		//重置统计
		case NetDetailFragment.MSG_RESET:
			instance.cis.clear();
	        instance.ca.notifyDataSetChanged();
			instance.used = 0;
	   	 	// -1 marks each baseline as unset, so the monitor takes its next counter reading as
	   	 	// the new zero point.
	   	 	instance.baseRx = -1;
            instance.baseTx = -1;
            instance.baseWifiRx = -1;
            instance.baseWifiTx = -1;
            instance.total.setText("已使用 0.0M");
			break;
		//刷新客户端列表
		case NetDetailFragment.MSG_CLIENTS:
			// This holds the same lock the monitor thread takes while refilling arpIps, so the
			// list cannot be rewritten mid-reconcile.
			synchronized (instance.arpIps) {
				boolean update = false;
				//清除arpIps中跟cis重复的ip和已断开连接设备的IP
				if(instance.arpIps.size() ==0 && instance.cis.size()!=0){
					  instance.cis.clear();
					  update= true;
				  }else{
					  ArrayList<ClientInfo> del = new ArrayList<ClientInfo>();
					  for(ClientInfo ci : instance.cis){
						  boolean stillOn = false;
						  for(String ip : instance.arpIps){
							  // A client matches on an equal address. The matched entry is removed
							  // so the ones left are new devices; the break straight after remove
							  // keeps the loop valid.
							  if(ip == ci.ip || ip.equals(ci.ip)){
								  stillOn = true;
								  instance.arpIps.remove(ip);
								  break;
							  }
						  }
						  if(!stillOn){
							  del.add(ci);
							  update = true;
						  }
					  }
					  for(ClientInfo ci : del){
						  instance.cis.remove(ci);
					  }
				  }
				
				//剩余的为新添加的设备
				  for(String ip : instance.arpIps){
					  ClientInfo ci = new ClientInfo(ip,"未知");
					  instance.cis.add(ci);
					  // Each new row starts with a placeholder name and is registered with
					  // shareManager under its address.
					  instance.shareManager.registerClient(ip,ci);
					  update = true;
				  }
				  if(update){
					  instance.ca.notifyDataSetChanged();  
				  }
			}
			break;
		}
	}
}
