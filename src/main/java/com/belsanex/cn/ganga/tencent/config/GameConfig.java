/*
 * Lazily builds one shared configuration from a bundled resource. The resource is XOR-decoded with
 * IBH.decodeXorVB1 and its fixed header is checked. An app id, a mode byte and a server URL are
 * then read in that order. readConfigBytes copies the resource into an IPW buffer and returns null
 * on any error.
 */
package com.belsanex.cn.ganga.tencent.config;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IR;

import java.io.InputStream;

public class GameConfig {
	private static GameConfig instance = null;
	public String appId;
	public int mode;
	public String serverUrl;

	public static GameConfig getInstance() {
		if (instance == null) {
			try {
				GameConfig c = new GameConfig();
				// The instance is stored before parsing, so if a step throws, the partly filled
				// object is still returned and later calls never retry.
				instance = c;
				byte [] byteCache = IBH.decodeXorVB1(GameConfig.readConfigBytes().toByteArray(), 7);
				IPR dr = new IPR(byteCache);
				byteCache = null;
				int header = dr.readI32();
				if(header != 0x89090901){
					throw new Exception();
				}
				c.appId = dr.readUTF8AsStringWithLength(2);
				if(dr.readU8() == 1){
					c.mode = 1;
				}else{
					c.mode = 2;
				}
				c.serverUrl = dr.readUTF8AsStringWithLength(2); 
			} catch (Throwable t) {
				(new Exception("don't find the necessary configuration file")).printStackTrace();
			}
		}
		return instance;
	}
	
	private static IPW readConfigBytes() {
		InputStream is = null;
		try {
			is = GameConfig.class.getResourceAsStream(IR.Base() + new String(ConfigPathHolder.pathBytes));
			IPW bw = new IPW();
			byte [] c = new byte[1024];
			while(true){
				int s = is.read(c, 0, c.length);
				if(s < 0){
					return bw;
				}
				bw.write(c, 0, s);
			}
		}
		catch (Throwable t) {
			return null;
		}
		finally {
			if(is != null){
				try{is.close();}catch(Throwable t){}
			}
		}
	}
	
}
