/*
 * Loads and plays the game's audio through one lazily created instance. The private constructor
 * runs init, which takes the two background tracks from the shared asset manager, opens the stone
 * loop from an internal file, and loads each named effect into a map keyed by bare name. Playback
 * methods look effects up in that map without path or suffix. When MyGlobal.isLittlePhone is set,
 * init and most methods return at once, leaving the map empty and the tracks null.
 */
package com.zenvonia.skatingman.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

public class MySoundHandle {
	/**
	 * Asset paths are built as BasePath + name + suffix, e.g. "audio/" + "s_jump2" + ".ogg" gives
	 * "audio/s_jump2.ogg".
	 */
	public static final String BasePath = "audio/";
	public static final String SuffixOgg = ".ogg";
	public static final String SuffixWav = ".wav";
	/**
	 * These bare names are the keys of the sounds map and the names playSound expects.
	 */
	public static String[] SoundNameOgg = { "s_dead_crash", "s_dead_crash2", "s_dead_fall", "s_dead_human",
			"s_dead_thorn2", "s_fall", "s_gold2", "s_item", "s_jump2", "s_stone2" ,"s_buy","s_button"};
	public static String[] SoundNameWav = { "m_game" , "m_main"};
	public static Music bgmusic1;
	public static Music bgmusic2;
	public static Music curMusic;
	public static Music stoneMusic;
	private AssetManager manager;
	private boolean isPlayingBGM=false;

	public void setAssetManager(AssetManager manager) {
		this.manager = manager;
	}

	/**
	 * finishLoading blocks until both queued tracks are loaded, so the get calls that follow find
	 * them; isNotInit makes later calls skip all loading.
	 */
	public void init() {
		 if(MyGlobal.isLittlePhone)
			 return;
		setAssetManager(MyGlobal.manager);
		if (isNotInit) {
			// 加载BGM音频
			manager.load(BasePath + "m_main" + SuffixOgg, Music.class);
			manager.load(BasePath + "m_game" + SuffixOgg, Music.class);
			manager.finishLoading();
			bgmusic1 = manager.get(BasePath + "m_main" + SuffixOgg);
			bgmusic2 = manager.get(BasePath + "m_game" + SuffixOgg);
			stoneMusic = Gdx.audio.newMusic(Gdx.files.internal(BasePath + "s_stone2" + SuffixOgg));
			System.out.println("加载BGM资源");
			// 加载音频
			loadSounds(SoundNameOgg, SuffixOgg);
			isNotInit = false;
		}
	}

	private MySoundHandle() {
		init();
	}

	/**
	 * Holds one Sound per name; a name already present is never loaded again.
	 */
	private final Map<String, Sound> sounds = new HashMap<>();
	/**
	 * Field initializers run before the constructor body whatever their textual order, so this is
	 * already true when the constructor calls init.
	 */
	private boolean isNotInit = true;

	public void loadSounds(String[] names) {
		 if(MyGlobal.isLittlePhone)
			 return;
		for (String name : names) {
			loadSound(name);// 加载音频
		}
	}

	public void loadSounds(String[] names, String suffix) {
		 if(MyGlobal.isLittlePhone)
			 return;
		for (String name : names)
			loadSound(name, suffix);// 加载音频
	}

	public void loadSound(String name) {
		 if(MyGlobal.isLittlePhone)
			 return;
		loadSound(name, SuffixOgg);
	}

	/**
	 * Reuses an asset the manager already holds; otherwise queues it and blocks on
	 * MyGlobal.manager, which init also assigned to manager, so the get after it succeeds.
	 */
	public void loadSound(String name, String suffix) {
		 if(MyGlobal.isLittlePhone)
		    	return ;
		// A duplicate name returns here, so the first suffix loaded for a name is the one kept.
		if (sounds.containsKey(name))
			return;
		Sound sound;
		if (manager != null && manager.isLoaded(BasePath + name + suffix, Sound.class)) {// 如果已经加载过
			sound = manager.get(BasePath + name + suffix, Sound.class);
			System.out.println("音效资源已经加载: " + name + suffix);
		} else {
			manager.load(BasePath + name + suffix, Sound.class);
			MyGlobal.manager.finishLoading();// 加载完成
			sound = manager.get(BasePath + name + suffix, Sound.class);
			System.out.println("加载音效资源: " + name + suffix);
		}
		sounds.put(name, sound);
	}

	/**
	 * An unknown name only logs a message and plays nothing.
	 */
	public void playSound(String name, float volume) {
		 if(MyGlobal.isLittlePhone)
			 return;
		Sound sound = sounds.get(name);
		if (sound != null) {
			sound.play(volume);
		} else
			System.out.println("音效没有加载进来:" + name);
	}
	public void playButtonSound(){
		playSound("s_button", MyGlobal.soundVolume);
	}
	public void playBuySound(){
		playSound("s_buy", MyGlobal.soundVolume);
	}
	/**
	 * soundId is the id returned by Sound.play for the playing instance to adjust.
	 */
	public void setVolume(String name, long soundId, float volume) {
		 if(MyGlobal.isLittlePhone)
			 return;
		Sound sound = sounds.get(name);
		if (sound != null) {
			sound.setVolume(soundId, volume);
		}
	}

	// 卸载音频
	public void unloadSound(String name, String suffix) {
		 if(MyGlobal.isLittlePhone)
			 return;
		System.out.println("卸载音效资源:" + name + suffix);
		Sound sound = sounds.get(name);
		if (sound != null) {
			// 检查资源是否在AssetManager中，如果存在，则释放资源
			if (manager != null && manager.isLoaded(BasePath + name + suffix, Sound.class)) {
				manager.unload(BasePath + name + suffix);
			} else {
				// 释放资源
				sound.dispose();
			}
			sounds.remove(name);
		}
	}

	// 卸载音频
	public void unloadSounds(String[] names, String suffix) {
		 if(MyGlobal.isLittlePhone)
			 return;
		for (String name : names) {
			unloadSound(name, suffix);
		}
	}
	private static MySoundHandle instance;

	public static MySoundHandle getInstance() {
		if (instance == null) {
			instance = new MySoundHandle();
		}
		return instance;
	}

	/**
	 * After destroy, the next getInstance builds a new instance whose init loads everything again.
	 */
	public static void releaseInstance() {
		if (instance != null) {
			instance.destroy();
			instance = null;
		}
	}

	// 手动销毁SoundHandle对象，释放外部音频资源
	public void destroy() {
		// The effects are unloaded, and stoneMusic, which no manager holds, is disposed; the
		// manager's two tracks are left to it.
		unloadSounds(SoundNameOgg, SuffixOgg);
		if (stoneMusic != null) {
			stoneMusic.dispose();
			stoneMusic = null;
		}
	}

	public boolean isPlayingBGM() {
		return isPlayingBGM;
	}

	/**
	 * A bgmVolume of exactly 0 skips playback entirely; both tracks are stopped first so only this
	 * one plays, restarting from the beginning and looping.
	 */
	public void PlayBGM1() {
		// 播放BGM
		 if(MyGlobal.isLittlePhone)
		    	return ;
		 if(MyGlobal.bgmVolume==0)
			 return;
		if (bgmusic1 != null) {
			bgmusic1.stop();
			bgmusic2.stop();
			bgmusic1.setVolume(MyGlobal.bgmVolume);
			bgmusic1.setLooping(true);
			bgmusic1.play();
			System.out.println("play");
			System.out.println("bgmusic1:"+bgmusic1);
		}
	}
	/**
	 * Mirrors PlayBGM1 with the two tracks swapped.
	 */
	public void PlayBGM2() {
		// 播放BGM
		 if(MyGlobal.isLittlePhone)
			 return;
		 if(MyGlobal.bgmVolume==0)
			 return;
		if (bgmusic2 != null) {
			bgmusic2.stop();
			bgmusic1.stop();
			bgmusic2.setVolume(MyGlobal.bgmVolume);
			bgmusic2.setLooping(true);
			bgmusic2.play();
			System.out.println("play");
			System.out.println("bgmusic2:"+bgmusic2);
		}
	}
	public void StopBGM1() {
		// 停止BGM
		 if(MyGlobal.isLittlePhone)
			 return;
		if (bgmusic1 != null) {
			bgmusic1.stop();
			System.out.println("stop");
			System.out.println("bgmusic1:"+bgmusic1);
		}
	}
	public void StopBGM2() {
		// 停止BGM
		 if(MyGlobal.isLittlePhone)
			 return;
		if (bgmusic2 != null) {
			bgmusic2.stop();
			System.out.println("stop");
			System.out.println("bgmusic2:"+bgmusic2);
		}
	}
	/**
	 * Has no isLittlePhone check and relies on the null check instead.
	 */
	public void StopStone() {
		if (stoneMusic != null) {
			stoneMusic.stop();
			System.out.println("stop");
			System.out.println("stone");
		}
	}
	/**
	 * The stone loop uses the effect volume soundVolume rather than bgmVolume; setStonevolume can
	 * change it while it plays.
	 */
	public void PlayStone() {
		if (stoneMusic != null) {
			stoneMusic.setLooping(true);
			stoneMusic.setVolume(MyGlobal.soundVolume);
			stoneMusic.play();
			System.out.println("play");
			System.out.println("stone");
		}
	}
	public void setStonevolume(float vol) {
		if (stoneMusic != null) {
			stoneMusic.setVolume(vol);
		}
	}
}
