/*
 * Decides whether to download the address database again. It compares the address-base md5 hash in
 * the stored config with the hash in the config the server returns. It downloads when the two
 * differ or when the server returns no config.
 */
package lime.taxi.key.lib.service;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class ConfigUpdater {

	ErrorLogger logger = ErrorLogger.getInstance();
	Session session = Session.getInstance();

	public void downloadConfigIfChanged() {
        ParamRespConfig serverConfig = null;
        ParamRespConfig cf = session.getSettings().getCurrentConfig();
        boolean needDownloadAdb = false;

        // When the stored config is the NullConfig sentinel, nothing is fetched and nothing is
        // downloaded.
        if (cf == Settings.NullConfig) {
            logger.info("config=null, no need to download adb");
        }
        else {
            logger.log(true, "try get new config");
            serverConfig = session.getApi().getConfig(session.getSettings().getAuthRec());

            logger.log(true, "try found currentconfig=" + cf);

            if (serverConfig != null) {

                logger.log(true, "founded currentconfig md5=" + cf.getAddressBase_md5hash() + ", server md5=" + serverConfig.getAddressBase_md5hash());

                if (!serverConfig.getAddressBase_md5hash().equals(cf.getAddressBase_md5hash())) {
					needDownloadAdb = true;
                }
            }
            else {
                // A missing server config counts as a change, so the download is still attempted.
                needDownloadAdb = true;
            }

            if (needDownloadAdb) {
                logger.log(true, "start download adb");
				try {
					session.setDownloadingAdb(true);
					session.downloadAdb(cf);
				}
				finally {
					// Because this is in finally, the flag is cleared even when downloadAdb
					// throws, so the session is not left marked as downloading.
					session.setDownloadingAdb(false);
				}
            } else {
                logger.info("md5 same. No need to download adb");
            }
        }
    }

}
