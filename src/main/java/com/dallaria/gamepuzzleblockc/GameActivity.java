/*
 * Runs the game screen full-screen with a banner ad, and gives the game view its sound and storage
 * services. onCreate loads the music and sound effects and takes a wake lock. Last, it passes the
 * display size and this activity to MainView.init. Scores and settings are kept in two text files
 * in the app's files directory, one number per line. Each load or save first creates its file with
 * default values if it is missing. gameOver and onDestroy release the players and the pool. The
 * try blocks in the sound methods absorb any calls made on them after release.
 */
package com.dallaria.gamepuzzleblockc;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

public class GameActivity extends Activity {
	private AdView adView;
	// The "unit_id" obtained from AdMob.
	private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * The game view from the layout. It is set up by init at the end of onCreate, and the back key
     * raises its mQuit_YN flag.
     */
    MainView mainView;

    private PowerManager.WakeLock wl;
    private MediaPlayer background;
    private MediaPlayer levelCompl;
    private MediaPlayer levelFail;
    /**
     * Holds the four short effects. The sound_* ints below keep the IDs that load returned, and
     * they stay 0 if opening an asset fails.
     */
    private SoundPool sound_pool;
    private int sound_blop;
    private int sound_click;
    private int sound_dbl_click;
    private int sound_level_click;

    @Override
    public void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );

        //タイトルバーの削除
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        //ステータスバーを消す
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                              WindowManager.LayoutParams.FLAG_FULLSCREEN );

        // レイアウトファイルから広告を含むレイアウトを作成します。 
        setContentView(R.layout.main);

        // AdMob広告の設定---   
        adView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
      // 広告をロードします。
        adView.loadAd(request);
        
        // Keeps the display on while this view is showing, alongside the wake lock below.
        adView.setKeepScreenOn(true);
        PowerManager pm = (PowerManager)getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "gamelock");
        // Held while the game is in front: onPause and gameOver release it, onResume takes it
        // again. Not counted, so one release frees it however often it was taken.
        wl.setReferenceCounted(false);
        wl.acquire();

        //BGM(背景)
        background = MediaPlayer.create(getBaseContext(), R.raw.low_wonderful_day_ori);
        // Loops until stopBackMusic pauses it; playBackMusic then continues from the same point.
        background.setLooping(true);
        //effect sound(完了・失敗)
        levelCompl = MediaPlayer.create(getBaseContext(), R.raw.windchime_short);
        levelFail = MediaPlayer.create(getBaseContext(), R.raw.windchime_short2);
        
        //sound
    	sound_pool = new SoundPool( 20, AudioManager.STREAM_MUSIC, 0 ); 
    	// At most 20 streams can play at once. If any asset fails to open, the catch skips the
    	// remaining loads and closes, so the later IDs stay 0.
    	try {
            AssetManager manager = this.getAssets();
            AssetFileDescriptor as_fd_level_click = manager.openFd("click_button.ogg");
            AssetFileDescriptor as_fd_click = manager.openFd("abacus_click.ogg");
            AssetFileDescriptor as_fd_blop = manager.openFd("blop.ogg");
            AssetFileDescriptor as_fd_dbl_click = manager.openFd("double_click.ogg");
            sound_level_click = sound_pool.load( as_fd_level_click, 1 );
            sound_click = sound_pool.load( as_fd_click, 1 );
            sound_blop = sound_pool.load( as_fd_blop, 1 );
            sound_dbl_click = sound_pool.load( as_fd_dbl_click, 1 );
            // The pool keeps its own copy of each descriptor.
            as_fd_level_click.close();
            as_fd_click.close();
            as_fd_blop.close();
            as_fd_dbl_click.close();
    	} catch ( Exception e ) {
    	}

        //サイズ情報を取得
        int ScreenWidth  = getWindowManager().getDefaultDisplay().getWidth();
        // This is the size of the whole display in pixels, not of the main view; the full-screen
        // flag set above hides the status bar.
        int ScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

        mainView = this.findViewById(R.id.main_view);
        //サイズ情報を渡す
        mainView.init(ScreenWidth, ScreenHeight, this);
    }

    @Override
    public void onBackPressed() {
    	// super is not called, so Back does not close the activity; it only sets a flag on the
    	// main view.
    	mainView.mQuit_YN = true;
    }

    /**
     * Frees the wake lock, the pool and the players, then finishes the activity, which leads on to
     * onDestroy. sound_pool is set to null so that onDestroy skips releasing it a second time.
     */
    public void gameOver(){
    	wl.release();
        sound_pool.stop(sound_blop);
        sound_pool.stop(sound_click);
        sound_pool.stop(sound_dbl_click);
        sound_pool.stop(sound_level_click);
    	sound_pool.release();
    	sound_pool = null;
    	background.stop();
    	levelCompl.stop();
    	levelFail.stop();
    	background.release();
    	levelCompl.release();
    	levelFail.release();

    	this.finish();
    }
    
	@Override
	public void onPause(){
		Log.i("", "#######################---------   onPause ---------########################");
		// Pause the AdView.
		adView.pause();
		wl.release();
		
		super.onPause();
	}

	@Override
	public void onResume(){
		Log.i("", "#######################---------   onResume ---------########################");
		super.onResume();
		adView.resume();
		wl.acquire();
	}

    @Override
    public void onDestroy(){
		Log.i("", "#######################---------   onDestroy ---------########################");
		// Destroy the AdView.
		adView.destroy();
		// Also reached without gameOver (rotation, the system ending the game): release the sounds
		// here too; a player released twice stays released.
		background.release();
		levelCompl.release();
		levelFail.release();
		if (sound_pool != null) sound_pool.release();
    	
    	RecycleUtils.recursiveRecycle(getWindow().getDecorView());
    	System.gc();
    	super.onDestroy();
        // Passing null makes clearApplicationCache start at the app's cache directory.
        clearApplicationCache(null);
    }

    /**
     * Deletes every file under dir and descends into subdirectories, but leaves the directories
     * themselves in place. An exception, including the one a null listing causes, ends the loop
     * for that directory and is ignored.
     */
    private void clearApplicationCache(java.io.File dir){

        if (dir==null){
    	  dir = getCacheDir();
        }
        if (dir != null) {
            File[] dir_list = dir.listFiles();

            try {
	            for (int i = 0; i < dir_list.length; i++) {
	                if(dir_list[i].isDirectory()){
	                    clearApplicationCache(dir_list[i]);
	                }else{
	                    dir_list[i].delete();
	                }
	            }
            }catch (Exception e) {
			}
        }
    }

    /**
     * start resumes a paused player, so this pairs with stopBackMusic. Exceptions are ignored,
     * such as one raised after the player has been released.
     */
    public void playBackMusic(){
    	try{
    		background.start();
    	}catch( Exception e ){}
    }
    
    public void stopBackMusic(){
    	try{
    		background.pause();
    	}catch( Exception e ){}
    }

    public void playLevelCompl(){
    	try{
    		levelCompl.start();
    	}catch( Exception e ){}
    }
    
    public void playLevelFail(){
    	try{
    		levelFail.start();
    	}catch( Exception e ){}
    }
    
    /**
     * Rate 2.0 plays the sound at double speed, the highest rate SoundPool allows; it plays once,
     * at priority 0 and full volume on both sides. After gameOver, sound_pool is null and the
     * resulting exception is ignored.
     */
    public void soundLevelClick(){
    	try{
    		sound_pool.play( sound_level_click, 1.0f, 1.0f, 0, 0, 2.0F );
    	}catch( Exception e ){}
    }

    public void soundClick(){
    	try{
    		sound_pool.play( sound_click, 1.0f, 1.0f, 0, 0, 2.0F );
    	}catch( Exception e ){}
    }

    public void soundDblClick(){
    	try{
    		sound_pool.play( sound_dbl_click, 1.0f, 1.0f, 0, 0, 2.0F );
    	}catch( Exception e ){}
    }

    /**
     * Same as the click sounds, but at the normal rate of 1.0.
     */
    public void soundBlop(){
    	try{
    		sound_pool.play( sound_blop, 1.0f, 1.0f, 0, 0, 1.0F );
    	}catch( Exception e ){}
    }

	//ファイル読込関数
	public long[] LoadFiles(){
		// Returns the ten numbers in score_list.dat. Slot 0 holds the level, 1 the score and 2 the
		// high score, as SaveFiles writes them. Slots that are unfilled or can't be read stay 0.
		long scoreList[] = new long[10];

		try{
			//指定したファイルの存在を確認する
			boolean isFileExist = false;
			//現在アプリにひも付いているfiles/ディレクトリのパスを取得
		    File pathForAppFiles = getFilesDir();
            String[] fileList = pathForAppFiles.list();
	        for(int i=0;i<fileList.length; i++){
	        	if( fileList[i].length()>1 && fileList[i].equals( "score_list.dat" ) ) isFileExist = true;
	        }
			String strFileName = "score_list.dat";
	        if( !isFileExist ){
	        	FileOutputStream fos = openFileOutput(strFileName, Context.MODE_PRIVATE );
				// The default is 1 followed by nine 0s, so the first load returns
				// {1,0,0,0,0,0,0,0,0,0}.
				String fileCont = "1\n0\n0\n0\n0\n0\n0\n0\n0\n0\n";
				fos.write(fileCont.getBytes());
				fos.close();
	        }
			StringBuffer sBuffer = new StringBuffer();
			FileInputStream fis = new FileInputStream(getFilesDir()+"/"+strFileName);
			DataInputStream dataIO = new DataInputStream(fis);
			String strLine = null;
			try {
				while ((strLine = dataIO.readLine()) != null){
					sBuffer.append(strLine+"\n");
				}
			} finally {
				dataIO.close();
				fis.close();
			}
			//Split start
			StringTokenizer strToken = new StringTokenizer( sBuffer.toString() , "\n" );
			// StringTokenizer drops empty tokens, so blank lines don't shift later values:
			// "5\n\n7" gives two tokens, stored at indexes 0 and 1.
			int strTokenSize = strToken.countTokens();
			String strLoadData[] = new String[strTokenSize];
			for (int i = 0; i < strTokenSize; i++) { strLoadData[i] = strToken.nextToken(); }

			// More than ten lines overflows scoreList, and a line that isn't a number stops the
			// parsing. Either exception goes to the catch, which keeps the values parsed so far
			// and leaves zeros after them.
			for (int i = 0; i < strLoadData.length; i++) {
				if(strLoadData[i].trim().length()==0) continue;
				scoreList[i] = Long.parseLong( strLoadData[i] );
			}
		}catch( Exception e ){
		}
		return scoreList;
	}

	//ファイル保存関数
	public long[] SaveFiles( long input_level, long input_score, long input_highscore ){
		// Reads the current file the same way LoadFiles does, replaces slots 0 to 2 and writes all
		// ten lines back. Example: with 1,0,... stored, SaveFiles(3, 1200, 5000) writes 3, 1200,
		// 5000 and then seven 0s, and returns that array.
		long scoreList[] = new long[10];
		String strFileName = "score_list.dat";

		try{
			//指定したファイルの存在を確認する
			boolean isFileExist = false;
			//現在アプリにひも付いているfiles/ディレクトリのパスを取得
		    File pathForAppFiles = getFilesDir();
            String[] fileList = pathForAppFiles.list();
	        for(int i=0;i<fileList.length; i++){
	        	if( fileList[i].length()>1 && fileList[i].equals( strFileName ) ) isFileExist = true;
	        }
	        if( !isFileExist ){
	        	FileOutputStream fos = openFileOutput(strFileName, Context.MODE_PRIVATE );
				String fileCont = "1\n0\n0\n0\n0\n0\n0\n0\n0\n0\n";
				fos.write(fileCont.getBytes());
				fos.close();
	        }
			StringBuffer sBuffer = new StringBuffer();
			FileInputStream fis = new FileInputStream(getFilesDir()+"/"+strFileName);
			DataInputStream dataIO = new DataInputStream(fis);
			String strLine = null;
			try {
				while ((strLine = dataIO.readLine()) != null){
					sBuffer.append(strLine+"\n");
				}
			} finally {
				dataIO.close();
				fis.close();
			}
			//Split start
			StringTokenizer strToken = new StringTokenizer( sBuffer.toString() , "\n" );
			int strTokenSize = strToken.countTokens();
			String strLoadData[] = new String[strTokenSize];
			for (int i = 0; i < strTokenSize; i++) { strLoadData[i] = strToken.nextToken(); }

			for (int i = 0; i < strLoadData.length; i++) {
				if(strLoadData[i].trim().length()==0) continue;
				scoreList[i] = Long.parseLong( strLoadData[i] );
			}

		}catch( Exception e ){
		}

		// These are set after the read, so the new values are kept even if reading failed. Slots 3
		// to 9 keep the values read, or 0.
		scoreList[0] = input_level;
	    scoreList[1] = input_score;
	    scoreList[2] = input_highscore;

		String str_write_cont = "";
		for( int i=0; i<10; i++ ){
			str_write_cont += scoreList[i]+"\n";
		}
		try {
			// MODE_PRIVATE replaces the file rather than appending to it.
			FileOutputStream fos = openFileOutput(strFileName, Context.MODE_PRIVATE );
			fos.write(str_write_cont.getBytes());
			fos.close();
		} catch (Exception e) {
		}
		return scoreList;
	}
	
	//設定ファイル読込関数
	public long[] LoadSetupFiles(){
		// Uses the same format as the score file but reads setup.dat, whose default is 1, 1 and
		// then eight 0s. Slot 0 holds the music mode and slot 1 the speaker mode, as
		// saveSetupFiles writes them.
		long setupList[] = new long[10];

		try{
			//指定したファイルの存在を確認する
			boolean isFileExist = false;
			//現在アプリにひも付いているfiles/ディレクトリのパスを取得
		    File pathForAppFiles = getFilesDir();
            String[] fileList = pathForAppFiles.list();
	        for(int i=0;i<fileList.length; i++){
	        	if( fileList[i].length()>1 && fileList[i].equals( "setup.dat" ) ) isFileExist = true;
	        }
			String strFileName = "setup.dat";
	        if( !isFileExist ){
	        	FileOutputStream fos = openFileOutput( strFileName, Context.MODE_PRIVATE );
				String fileCont = "1\n1\n0\n0\n0\n0\n0\n0\n0\n0\n";
				fos.write( fileCont.getBytes( ) );
				fos.close();
	        }
			StringBuffer sBuffer = new StringBuffer();
			FileInputStream fis = new FileInputStream( getFilesDir()+"/"+strFileName);
			DataInputStream dataIO = new DataInputStream( fis );
			String strLine = null;
			try {
				while ((strLine = dataIO.readLine()) != null){
					sBuffer.append( strLine+"\n" );
				}
			} finally {
				dataIO.close();
				fis.close();
			}
			//Split start
			StringTokenizer strToken = new StringTokenizer( sBuffer.toString() , "\n" );
			int strTokenSize = strToken.countTokens();
			String strLoadData[] = new String[strTokenSize];
			for (int i = 0; i < strTokenSize; i++) { strLoadData[i] = strToken.nextToken(); }

			for (int i = 0; i < strLoadData.length; i++) {
				if(strLoadData[i].trim().length()==0) continue;
				setupList[i] = Long.parseLong( strLoadData[i] );
			}
		}catch( Exception e ){
		}
		return setupList;
	}

	//設定ファイル保存関数
	public long[] saveSetupFiles( long input_music_mode, long input_speaker_mode ){
		// Works like SaveFiles, but only slots 0 and 1 change. For example, saveSetupFiles(0, 1)
		// on the default file writes 0 and 1, then eight 0s.
		long setupList[] = new long[10];
		String strFileName = "setup.dat";

		try{
			//指定したファイルの存在を確認する
			boolean isFileExist = false;
			//現在アプリにひも付いているfiles/ディレクトリのパスを取得
		    File pathForAppFiles = getFilesDir();
            String[] fileList = pathForAppFiles.list();
	        for(int i=0;i<fileList.length; i++){
	        	if( fileList[i].length()>1 && fileList[i].equals( strFileName ) ) isFileExist = true;
	        }
	        if( !isFileExist ){
	        	FileOutputStream fos = openFileOutput(strFileName, Context.MODE_PRIVATE );
				String fileCont = "1\n1\n0\n0\n0\n0\n0\n0\n0\n0\n";
				fos.write(fileCont.getBytes());
				fos.close();
	        }
			StringBuffer sBuffer = new StringBuffer();
			FileInputStream fis = new FileInputStream(getFilesDir()+"/"+strFileName);
			DataInputStream dataIO = new DataInputStream(fis);
			String strLine = null;
			try {
				while ((strLine = dataIO.readLine()) != null){
					sBuffer.append(strLine+"\n");
				}
			} finally {
				dataIO.close();
				fis.close();
			}
			//Split start
			StringTokenizer strToken = new StringTokenizer( sBuffer.toString() , "\n" );
			int strTokenSize = strToken.countTokens();
			String strLoadData[] = new String[strTokenSize];
			for (int i = 0; i < strTokenSize; i++) { strLoadData[i] = strToken.nextToken(); }

			for (int i = 0; i < strLoadData.length; i++) {
				if(strLoadData[i].trim().length()==0) continue;
				setupList[i] = Long.parseLong( strLoadData[i] );
			}
		}catch( Exception e ){
		}

	    setupList[0] = input_music_mode;
	    setupList[1] = input_speaker_mode;

		String str_write_cont = "";
		for( int i=0; i<10; i++ ){
			str_write_cont += setupList[i]+"\n";
		}
		try {
			FileOutputStream fos = openFileOutput( strFileName , Context.MODE_PRIVATE );
			fos.write( str_write_cont.getBytes() );
			fos.close();
		} catch (Exception e) {
		}
		return setupList;
	}

}
