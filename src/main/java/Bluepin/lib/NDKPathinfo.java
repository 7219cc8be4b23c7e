/*
 * Keeps the app's storage paths (cache path, external card root, current page path, OgPath) and
 * which card holds the cache, saving that choice as an int under the SharedPreferences key
 * "SDCARDLOCATION". initPathInfo must run first, because it stores the static Context and the
 * preferences that setSdcardLocation and ChangeCachePath use. Card detection runs the shell
 * "mount" command in getExternalMounts and picks a writable vold-mounted line. Checkremount then
 * follows later lines that remount that path, and falls back to the second getExternalFilesDirs
 * entry. ChangeCachePath toggles between the two cards and rebuilds the cache path.
 */
package Bluepin.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class NDKPathinfo {

	public static final int ON = 1;
	public static final int OFF = 0;

	/**
	 * These are the values stored under "SDCARDLOCATION"; -1 read from the preferences means no
	 * choice has been saved yet.
	 */
	public static final int INNERCARD = 0;
	public static final int EXCARD = 1;

	/**
	 * Static, so every instance shares the Context from the latest initPathInfo call;
	 * ChangeCachePath rescans the card with it.
	 */
	private static Context c;
	private String cachepath = null;
	private SharedPreferences m_pref = null;
	/**
	 * Never null; an empty string means no external card was found, which ChangeCachePath tests
	 * with length().
	 */
	private String Exsdcard = "";
	private String OgPath;
	private String CurrentPagePath;
	private int SDCARDSTATE;
	private int SDCARDLOCATION;

	public void setCachePath(String Path) {
		cachepath = Path;
	}

	public String getCachePath() {
		return cachepath;
	}

	public void setExsdcard(String Path) {
		if (Path == null)
			Path = "";
		Exsdcard = Path;
	}

	public String getExsdcard() {
		return Exsdcard;
	}

	/**
	 * Writes through m_pref, so calling this before initPathInfo throws a NullPointerException.
	 */
	public void setSdcardLocation(int loc) {
		SDCARDLOCATION = loc;

		SharedPreferences.Editor editor = m_pref.edit();

		editor.putInt("SDCARDLOCATION", SDCARDLOCATION);
		editor.commit();

	}

	public int getSdcardLocation() {
		return SDCARDLOCATION;
	}

	public void setCurrentPagePath(String p) {
		CurrentPagePath = p;
	}

	public String getCurrentPagePath() {
		return CurrentPagePath;
	}

	public void setSdcardState(int state) {
		SDCARDSTATE = state;
	}

	public int getSdcardState() {
		return SDCARDSTATE;
	}

	public void setOgPath(String P) {
		OgPath = P;
	}

	public String getOgPath() {
		return OgPath;
	}

	public void initPathInfo(Context c, SharedPreferences prev) {

		NDKPathinfo.c = c;
		SharedPreferences pref = prev;
		m_pref = pref;

		setExsdcard(getMicroSDCardDirectory(c));

		// On first run the key is missing, so INNERCARD is chosen and saved at once.
		if (pref.getInt("SDCARDLOCATION", -1) == -1) {
			SDCARDLOCATION = INNERCARD;

			SharedPreferences.Editor editor = m_pref.edit();
			editor.putInt("SDCARDLOCATION", SDCARDLOCATION);
			editor.commit();
		} else {
			SDCARDLOCATION = m_pref.getInt("SDCARDLOCATION", -1);
		}
				
		// Turns the external cache dir into a sibling ".file" dir, e.g.
		// ".../Android/data/pkg/cache" becomes ".../pkg/.file". If getExternalCacheDir returns
		// null, the exception is printed and OgPath keeps its old value.
		try {
			OgPath = c.getExternalCacheDir().getAbsolutePath()
					.replace("/cache", "/.file");
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public static String getMicroSDCardDirectory(Context c) {
		
		return getExternalMounts(c);
	}

	/**
	 * Saves the choice in prev rather than m_pref. Example: on INNERCARD with a card at
	 * "/storage/X", the path becomes "/storage/X/Android/data/<package>/cache". With no card it
	 * restores INNERCARD, uses the inner ".file" path and calls NativeMethod.loadcurrentLayer.
	 */
	public String ChangeCachePath(SharedPreferences prev, Context c) {

		if (SDCARDLOCATION == INNERCARD) {
			SDCARDLOCATION = EXCARD;

			setExsdcard(getMicroSDCardDirectory(NDKPathinfo.c));

			if (getExsdcard().length() > 0) {
				setCachePath(getExsdcard() + "/Android/data/"
						+ NDKActivity.BSC_Activity.getPackageName() + "/cache");
			} else {
				setCachePath("");
				SDCARDLOCATION = INNERCARD;
				setCachePath(NDKActivity.BSC_Activity.getExternalCacheDir()
						.getAbsolutePath().replace("/cache", "/.file"));
				NativeMethod.loadcurrentLayer();
			}
		} else {
			SDCARDLOCATION = INNERCARD;
			setCachePath(NDKActivity.BSC_Activity.getExternalCacheDir().getAbsolutePath()
					.replace("/cache", "/.file"));

		}

		SharedPreferences.Editor editor = prev.edit();
		editor.putInt("SDCARDLOCATION", SDCARDLOCATION);
		editor.commit();

		NDKActivity.BSC_Activity.CreateNoMedia(c);
		return getCachePath();

	}

	public static String getExternalMounts(Context c) {
        // 1. 내부에 장착되어 있는 SDCARD 경로를 확보한다
        // 2. 외부에 장착되어 있는 SDCARD 의 경로를 확보한다
        // 3. 외부에 장착되어 있는 USB 형식의 Storage 의 경로를 확보한다
        // 4. mount 된 포맷중 ReadOnly 형식의 경우 사용이 자유롭지 못한 관계로 해당 사항은 제외시킨다

        String ExStorage = Environment.getExternalStorageDirectory().getPath();

        // Case-insensitive: the line must contain "vold", then one of these filesystem types, then
        // "rw" after it.
        String reg = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
        String s = "";

        // Collects the whole output of "mount" with stderr merged in; on failure s keeps what was
        // read, and empty output leads to the getExternalFilesDirs fallback.
        try {
            final Process process = new ProcessBuilder().command("mount")
                .redirectErrorStream(true).start();
            final InputStream is = process.getInputStream();
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                s = s + new String(buffer, 0, read);
            }
            is.close();
            process.waitFor();

        } catch (final Exception e) {
            e.printStackTrace();
        }

        // parse output
        String fullinfo = "";
        String mountpath_temp = null;
        String[] temp = s.split("\n");
        int i =0;
        // Lines containing "asec" are skipped. In "/dev/block/vold/x /storage/ext1 vfat rw", the
        // vold token is skipped and "/storage/ext1" is kept unless it is primary storage. A later
        // match overwrites an earlier one, and the matched line is blanked so Checkremount won't
        // follow it again.
        for (String info : temp) {
            if (info.toLowerCase(Locale.US).contains("asec")) {
            } else {
                if (info.matches(reg)) {
                    String[] pathtmp = info.split(" ");
                    for (String path : pathtmp) {
                        if (path.startsWith("/")) {
                            if(!path.toLowerCase(Locale.US).contains("vold") && !path.equals(ExStorage)){
                                fullinfo = info;
                                mountpath_temp= path;
                                temp[i]="";
                            }

                        }
                    }
                }
            }
            // Keeps i aligned with the for-each element so that temp[i] blanks the current line.
            i++;
        }
        return Checkremount(temp, fullinfo, mountpath_temp, c);
    }
	public static String Checkremount(String[] temp, String before, String mountpath,Context ctx){
		// With no mount path, "/storage/X/Android/data/pkg/files" yields "/storage/X"; with no
		// second dir this returns null, which setExsdcard stores as "".
		if(mountpath==null){
			File[] res = ContextCompat.getExternalFilesDirs(ctx,null);
			if(res.length >1 && res[1]!=null){
				mountpath = res[1].getPath();
				int index = mountpath.indexOf("/Android");
				mountpath = mountpath.substring(0, index);
			}
			return mountpath;			
		}else{
			boolean isexist=true;
			String before_re = mountpath;
            // Each pass takes an rw line, other than before, that contains the current path,
            // blanks it, and moves to its first differing "/" token. Blanked lines never match
            // again, so the loop ends.
            while (isexist) {
			boolean isgood=false;
				for(int i=0;i<temp.length;i++) {
					String info= temp[i];
					if (info.equals(before)) {

					} else {
						if (info.contains(mountpath)) {
							if (info.toLowerCase(Locale.US).contains("asec")) {
							} else {
								if (info.matches(".*\\brw\\b.*")) {
									before = info;
									temp[i]="";
									String[] pathtmp = info.split(" ");
									boolean check = false;
									for(int k=0;k<pathtmp.length;k++){
										if(pathtmp[k].startsWith("/")){
											check =true;
											break;
										}
									}
									if(check){
										for(int k=0;k<pathtmp.length;k++){
											if(pathtmp[k].startsWith("/")){
												if(pathtmp[k].equals(mountpath) ==false){
													mountpath = pathtmp[k];
													break;
												}

											}
										}
										isgood= true;

									}
								}
							}
						}
					}
				}
				if(isgood==false){
					break;
				}
            }
			// No remount was followed, so the files-dir root replaces the raw mount path when a
			// second dir exists.
			if(before_re.equals(mountpath)){
				File[] res = ContextCompat.getExternalFilesDirs(ctx,null);
				if(res.length >1 && res[1]!=null){
					mountpath = res[1].getPath();
					int index = mountpath.indexOf("/Android");
					mountpath = mountpath.substring(0, index);
				}

			}
			// Scans the grandparent of primary storage ("/storage/emulated/0" gives "/storage")
			// and keeps the last entry naming sdcard1, extsdcard or external_sd; if none match,
			// the media_rw path is returned.
			if(mountpath.contains("media_rw")){
				File f = Environment.getExternalStorageDirectory().getParentFile().getParentFile();
				File[] afiles = f.listFiles();

				if (afiles != null)
				for(File file : afiles){
					if(file.getAbsolutePath().toLowerCase().contains("sdcard1") || file.getAbsolutePath().toLowerCase().contains("extsdcard") || file.getAbsolutePath().toLowerCase().contains("external_sd")){
						mountpath = file.getAbsolutePath();
					}
				}
			}
			return mountpath;
		}

	}
}
