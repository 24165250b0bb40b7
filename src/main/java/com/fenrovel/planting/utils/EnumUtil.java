/*
 * Enum types for download priority and kind, resource kinds, script events tagged as push or get,
 * wallpaper tags, wallpaper types with string codes, and task names. The lenient parsers fall back
 * to a default constant instead of throwing.
 */
package com.fenrovel.planting.utils;

public final class EnumUtil {

	public enum DownloadPriority {
		lowest, low, middle, high, highest;
		private DownloadPriority() {
		}

		/**
		 * Compares by declaration order from lowest to highest; for example,
		 * low.isLessOrEquals(high) is true because 1 <= 3. Reordering the constants changes
		 * results, and a null input throws NullPointerException.
		 */
		public final boolean isLessOrEquals(final DownloadPriority input) {
			return this.ordinal() <= input.ordinal();
		}
	}

	// 下载类别
	public enum DownloadType {
		wallpaper, // 壁纸下载
		thumbnail, // 缩略图下载
		ad, // 广告资源下载
		apk,
		update;

		/**
		 * "app" is accepted as an alias for apk. A null, unknown or differently cased name makes
		 * valueOf throw, the catch swallows it, and wallpaper is returned.
		 */
		public static DownloadType valueOfDefault(String type) {
			DownloadType downloadType = wallpaper;
			try {
				if ("app".equals(type)) {
					type = "apk";
				}
				downloadType = DownloadType.valueOf(type);
			} catch (Exception e) {
			}
			return downloadType;
		}
	}

	public enum ResourceType {
		background,
		e3dmode,
		artwork,
		interaction,
		intro,
		dynamic,
		video,
		mode,
		compound_prop,
		static_wallpaper
	}

	public enum Type {
		PUSH, GET
	}

	public enum Event {
		empty(Type.PUSH), engine_function,music(Type.PUSH), recorder(Type.PUSH), 
			wallpaper, scale, 
		accer, wallpaper_diy, 
		walkcount, play_movie, open_website, play_youtube, open_gp_search,
		edit_wallpaper, push,  full_screen,shake,
		persist,send_and_load,flash_jumper,free_cache,
		uadata,
		base,
		message, livewallpaper,lua_ua,
		lua_stat,
		lua_notify_edit,
		sportgame,weixin,lua_notify_show(Type.PUSH),
		lua_image_folder,
		update,
		lock_screen,
		on_key_down,
		phone_system_event,
		viberate,
		wallpaper_update(Type.GET),
		battery_change,
		sprint,
		blow,
		touch_function,
		webview_function,open_edittext,share_link_to_wx;
        /**
         * Constants built without an argument get Type.GET through the no-argument constructor.
         * Only empty, music, recorder and lua_notify_show are PUSH.
         */
        private Type type;

        private Event() {
            this(Type.GET);
        }

        private Event(final Type type) {
            this.type = type;
        }

        public final Type getType() {
            return type;
        }

        /**
         * A null or unknown name yields empty instead of an exception.
         */
        public static Event valueOfDefault(String name) {
			Event result = empty;
			try{
				result = Event.valueOf(name);
			}catch(Exception e){
			}
			return result;
        }
    }

	public enum WallpaperTagType {
		wallpaper_static,
		wallpaper_live,
		resource_packet,
	}

	/**
	 * Each constant carries a short string code; the lookups below compare against that code, not
	 * the constant name.
	 */
	public enum WallpaperType {
		live_wallpaper("wallpaper"),
		static_wallpaper("static"),
		cocos2dx_wallpaper("2d"),
		selrorix_3d_wallpaper("3d"),
		resource_packet("resource_packet"),
		;


		private final String value;

		WallpaperType(String value){
			this.value = value;
		}

		public final String getValue() {
			return value;
		}

		/**
		 * True only for the four codes "wallpaper", "static", "2d" and "3d"; "resource_packet" and
		 * null give false.
		 */
		public static boolean isWallpaper(String wallpaperType){
			return live_wallpaper.value.equals(wallpaperType)
					|| static_wallpaper.value.equals(wallpaperType)
					|| cocos2dx_wallpaper.value.equals(wallpaperType)
					|| selrorix_3d_wallpaper.value.equals(wallpaperType);
		}

		/**
		 * Exact, case-sensitive match against this constant's code; a null argument gives false.
		 */
		public final boolean isWallpaperType(String wallpaperType){
			return value.equals(wallpaperType);
		}
	}

    public static enum TaskName {
		ua_time_send,
        wallpaper_update,
		sprint_wallpaper_update,
        get_push_message,
        advertisement,
        plugin_update;
    }

}
