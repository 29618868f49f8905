package com.selvedex.fragment;

import com.selvedex.util.NetUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Scanner;

/**
 * Background loop that reads the ARP table and interface byte counters every 3 seconds while the
 * fragment is alive, visible and the hotspot is on. It writes fragment fields that
 * NetDetailHandler reads.
 */
final class TrafficMonitorTask implements Runnable {
	
	private final NetDetailFragment instance;
	TrafficMonitorTask(NetDetailFragment outerInstance) {
		this.instance = outerInstance;
	}

	
	@Override
	public void run() {
		// The loop ends once active is false or getActivity() returns null.
		while(instance.active && instance.getActivity()!=null){
    		if(instance.visible && NetUtil.wifiApOn){
    			//已连接设备IP
    			synchronized (instance.arpIps) {
    				instance.arpIps.clear();
    				try {
    					BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
    		            String line;
    		            int lineNum = -1;
    		            while ((line = br.readLine()) != null) {
    		                ++lineNum;
    		                if (lineNum > 0) {
    		                    String[] fields = line.split(" +");
    		                    fields[3] = fields[3].trim();
    		                    if (!fields[2].equals("0x0") && fields != null && fields.length >= 4) {
    		                    	instance.arpIps.add(fields[0]);
    		                    }
    		                }
    		            }
    		            br.close();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				//刷新客户端列表
    				instance.handler.removeMessages(NetDetailFragment.MSG_CLIENTS);
    				instance.handler.sendEmptyMessage(NetDetailFragment.MSG_CLIENTS);
				}
				
				// Byte counting waits for hotspotReady, but the client list above is still
				// refreshed on every pass.
				if(!NetUtil.hotspotReady){
					try {
						Thread.sleep(3*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				
		        long curRmnetTx =0,curRmnetRx = 0,curWlanTx = 0,curWlanRx = 0;
		        try {
		        	// The first two lines are headers. A row such as "  wlan0: 100 2 0 0 0 0 0 0
		        	// 300 ..." splits into "", "wlan0", then received bytes at index 2 and
		        	// transmitted bytes at index 10. Names of six or more characters have no
		        	// leading space, so a space is put in front of every row.
		        	Scanner s = new Scanner(new File("/proc/"+android.os.Process.myPid()+"/net/dev"));
		        	//跳过前两行
		        	s.nextLine();
		        	s.nextLine();
		        	
		        	while(s.hasNext()) {
		                String l = s.nextLine();
		                String[] parts = (" " + l).split("[ :\t]+");
		                
		                if (parts[0].length()==0) {
		                    if (!parts[0].equals("lo") && parts[1].startsWith("rmnet")){
		                    	//rmnet即数据业务流量
		                    	curRmnetTx += Long.parseLong(parts[10]);
		                    	curRmnetRx += Long.parseLong(parts[2]);
		                    }
		                    if (!parts[1].equals("lo") && !parts[1].startsWith("rmnet")){
		                    	//wifi热点流量
		                    	curWlanTx  += Long.parseLong(parts[10]);
		                    	curWlanRx += Long.parseLong(parts[2]);
		                    }
		                }
		            }
		        	s.close();
		        	
		        	// -1 means unset. A base above the current reading means the counter went
		        	// back, so counting restarts from there. baseRx pairs with curRmnetTx and
		        	// baseTx with curRmnetRx; the sum below is the same either way.
		        	if(instance.baseRx < 0 || instance.baseRx > curRmnetTx){
                    	//打开热点后才开始计数
                    	instance.baseRx = curRmnetTx;
                    }
                    if(instance.baseTx < 0 || instance.baseTx > curRmnetRx){
                    	instance.baseTx = curRmnetRx;
                    }
                    
                    if(instance.baseWifiTx < 0 || instance.baseWifiTx > curWlanTx){
                    	instance.baseWifiTx = curWlanTx;
                    }
                    
                    if(instance.baseWifiRx < 0 || instance.baseWifiRx > curWlanRx){
                    	instance.baseWifiRx = curWlanRx;
                    }
                    
                    // Total of the four counters minus the four bases. For example, 5,000,000 now
                    // against bases totalling 3,000,000 gives 2,000,000 bytes. The result is
                    // floored at 0.
                    instance.used = (curRmnetRx+curWlanRx+curWlanTx+curRmnetTx)  - instance.baseTx - instance.baseRx-instance.baseWifiRx-instance.baseWifiTx;
                    instance.used = Math.max(0, instance.used);
		        } catch (FileNotFoundException e) {
		        	e.printStackTrace();
				}
		        //刷新用量
		        instance.handler.removeMessages(NetDetailFragment.MSG_TRAFFIC);
		        instance.handler.sendEmptyMessage(NetDetailFragment.MSG_TRAFFIC);
		        try {
					Thread.sleep(3*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}else{
    			// The loop leaves here when the fragment is hidden or the hotspot is off. started
    			// is cleared so a later onResume() or hotspot-on starts a new thread, and MSG_RESET
    			// resets the stats.
    			instance.started = false;
    			//重置统计
    			instance.handler.sendEmptyMessage(NetDetailFragment.MSG_RESET);
    			break;
    		}
    	}
	}

}
