/*
 * Shares content to WeChat through its SDK, using one shared instance per process. The constructor
 * creates the IWXAPI and registers it with the same id from GameConstants.getConstant(5, 1). Both
 * share methods first check that WeChat is installed, and otherwise show a toast. shareLocalImage
 * sends a file image with a fixed caption to the timeline on the calling thread. shareWebpage
 * checks its arguments, then downloads the icon on a new thread to build a thumbnail, and sends a
 * webpage link to a chat or to the timeline.
 */
package com.pridarel.game.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.pridarel.game.R;
import com.pridarel.game.constants.GameConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WeChatShare {
	private Context context;
	private IWXAPI api;

	private static WeChatShare instance=null;
	private WeChatShare(Context context){
		this.context=context;
	
		api=WXAPIFactory.createWXAPI(context, GameConstants.getConstant(5, 1), false);
		api.registerApp(GameConstants.getConstant(5, 1));
	}

	/**
	 * The first context passed is kept; contexts passed on later calls are ignored.
	 */
	public static WeChatShare getInstance(Context context){
		if(instance==null){
			instance=new WeChatShare(context);
		}
		return instance;
	}
	
	// 以前缀加时间戳生成请求 transaction id
	private String buildTransactionId(String flag) {
		if(flag==null){
			return String.valueOf(System.currentTimeMillis());
		}else{
			return flag+System.currentTimeMillis();
		}
	}

	public void shareLocalImage(String path) {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
	    } else {
	    	File imageFile=new File(path);
	    	if(!imageFile.exists()){
	    		Toast.makeText(context, "图片不存在" + " path = " + path, Toast.LENGTH_LONG).show();
	    	}else{
				try{
					WXImageObject imgObj = new WXImageObject();
					imgObj.setImagePath(path);
					
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;
					Bitmap bmp = BitmapFactory.decodeFile(path);
					// The thumbnail is always 150x150, whatever the aspect ratio; if the file does
					// not decode, bmp is null and the exception is caught below, so nothing is
					// sent.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
					// The full-size bitmap is freed at once, since only the thumbnail is sent.
					bmp.recycle();
					msg.thumbData = BitmapUtils.toByteArray(thumbBmp, true);
					
					msg.description="我在吉祥刨幺中闯关成功了，小伙伴们一起来吧！";
					msg.title="我在吉祥刨幺中闯关成功了，小伙伴们一起来吧！";
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The id is "appdata" followed by the current time in milliseconds.
					req.transaction = this.buildTransactionId("appdata");
					req.message = msg;
					// Local images always go to the timeline.
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);
				}catch(Exception ex){
					ex.printStackTrace();
				}
	    	}
	    }
	}
	
	public void shareWebpage(String title, String iconUrl, String linkUrl, int type) {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
	    } else {
			// Checked in order; the first empty field gets a toast, and nothing is shared.
			if(TextUtils.isEmpty(title)){
				Toast.makeText(context,String.format("title invalid：%1$s",title), Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(iconUrl)){
				Toast.makeText(context,String.format("icon url invalid：%1$s",iconUrl), Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(linkUrl)){
				Toast.makeText(context, String.format("link url invalid：%1$s",linkUrl), Toast.LENGTH_LONG).show();
			}else{
				// The icon is fetched on a thread of its own, as Android allows the main thread no
				// network; errors are toasted through ToastUtils, which shows them on the main thread.
				new Thread(new Runnable() { public void run() {
				try{
					WXImageObject image=new WXImageObject();
					image.imageUrl=iconUrl;
					
					WXMediaMessage msg=new WXMediaMessage();
					msg.description=title;
					msg.title=title;
					// The icon is downloaded to build the thumbnail; data that is no image ends in the
					// I/O error toast.
					InputStream icon=new URL(iconUrl).openStream();
					Bitmap bmp=BitmapFactory.decodeStream(icon);
					icon.close();
					if(bmp==null) throw new IOException("not an image");
					// Same 150x150 thumbnail as in shareLocalImage.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
					bmp.recycle();
					msg.thumbData = BitmapUtils.toByteArray(thumbBmp, true);
					
					WXWebpageObject webpage=new WXWebpageObject();
					webpage.webpageUrl=linkUrl;
					msg.mediaObject=webpage;
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// Unlike shareLocalImage, the id has no prefix.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					// Type 0 sends to a chat; any other value sends to the timeline.
					if(type==0){
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}else{
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}
					
					api.sendReq(req);
				}catch(MalformedURLException ex){
					// MalformedURLException is a subclass of IOException, so it must be caught
					// first to get its own message.
					ToastUtils.showLong(context,"error url!"+ex.getMessage());
					ex.printStackTrace();
				}catch(IOException ex){
					ToastUtils.showLong(context,"error io !"+ex.getMessage());
					ex.printStackTrace();
				}
				}}).start();
			}
	    }
	}
}
