/*
 * Registers custom XMPP IQ and packet-extension parsers with Smack's shared ProviderManager,
 * creates the local storage directories named in Constant, and sets up the process-wide
 * ImageLoader singleton. All of it runs once in onCreate, so other code can rely on the parsers,
 * folders and loader being ready. The ImageDecoder built here is passed to the loader
 * configuration and also kept in a public field, so both use the same instance.
 */
package com.brirevan.teacher;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.brirevan.chat.asmack.extensions.CreateRoomIQProvider;
import com.brirevan.chat.asmack.extensions.CustomCreateRoomIQProvider;
import com.brirevan.chat.asmack.extensions.LeaveRoomIQProvider;
import com.brirevan.chat.asmack.extensions.LoadRoomMemberIQProvider;
import com.brirevan.chat.asmack.extensions.MUCPacketExtensionProvider;
import com.brirevan.chat.asmack.extensions.MessageExtensionProvider;
import com.brirevan.chat.asmack.extensions.ReplyMessageExtensionProvider;
import com.brirevan.chat.asmack.extensions.RoomDestoryOrDeletedIQProvider;
import com.brirevan.chat.asmack.extensions.RoomMemberManagerIQProvider;
import com.brirevan.chat.asmack.extensions.SubPresenceRecProvider;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.ActivityHelper;
import com.brirevan.common.utils.FileExploer;
import com.brirevan.common.utils.ImageDecoder;
import com.brirevan.im.Constant;

import org.jivesoftware.smack.provider.ProviderManager;

public class SEApplication extends GlobalContext {

  /**
   * Null until onCreate has run; after that it holds the same decoder instance the ImageLoader
   * uses.
   */
  public ImageDecoder  decoder;

  @Override
	public void onCreate() {
		super.onCreate();
	    ActivityHelper.initInstance(this);
	    // Smack chooses an IQ provider by the pair of child element name and namespace. The three
	    // "manager" registrations below therefore do not replace each other, because their
	    // namespaces differ.
	    ProviderManager.getInstance().addIQProvider("query","jxb:muc:info", new MUCPacketExtensionProvider(this));
	    ProviderManager.getInstance().addIQProvider("manager","muc:manager:process",new CreateRoomIQProvider(this));
	    ProviderManager.getInstance().addIQProvider("load","com:douwong:load:room:member", new LoadRoomMemberIQProvider(this));
	    ProviderManager.getInstance().addIQProvider("status","custom:create:proccess", new CustomCreateRoomIQProvider(this));
	    ProviderManager.getInstance().addIQProvider("manager","room:member:manager", new RoomMemberManagerIQProvider(this));
	    ProviderManager.getInstance().addIQProvider("manager","custom:room:manager", new LeaveRoomIQProvider(this));
	    ProviderManager.getInstance().addIQProvider("notice","delete:room:info", new RoomDestoryOrDeletedIQProvider(this));
	    // Extension providers parse child elements inside message or presence stanzas, again keyed
	    // by element name plus namespace; unlike the IQ providers, these take no context.
	    ProviderManager.getInstance().addExtensionProvider("name","user:nickname:name", new SubPresenceRecProvider());
	    ProviderManager.getInstance().addExtensionProvider("time","chat:server:time",new MessageExtensionProvider());
	    ProviderManager.getInstance().addExtensionProvider("reply", "douwong:xmpp:reply",new ReplyMessageExtensionProvider());
	    // Directories are created before the image loader is configured, so nothing tries to write
	    // into a folder that does not exist yet.
	    FileExploer.createPath(Constant.Image_Path);
        FileExploer.createPath(Constant.Audio_Path);
        FileExploer.createPath(Constant.File_Path);
        FileExploer.createPath(Constant.Cache_Path);
        // Unless a caller passes its own options, every displayed image is cached both in memory
        // and on disk.
        DisplayImageOptions normalImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        decoder = new ImageDecoder(false);
        // Worker priority is NORM_PRIORITY - 2, which is 5 - 2 = 3, below the UI thread. LIFO
        // loads the most recently requested image first. Disk cache files are named by the MD5 of
        // the image URI.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDecoder(decoder)
                .defaultDisplayImageOptions(normalImageOptions).build();
        
        L.disableLogging();
        // Must run before any ImageLoader display call; the singleton rejects use before init.
        ImageLoader.getInstance().init(configuration);
	}
	
}
