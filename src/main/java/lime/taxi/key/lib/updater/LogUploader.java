/*
 * Packs the logger's current log file into a zip beside it, named from the account phone, account
 * name and current time, and posts the zip to the configured upload address. upload builds the
 * archive and calls send, and only when send reports HTTP 200 is the logger closed and the log
 * file deleted. The temporary zip is removed after each send attempt, and any exception is logged
 * while the log file stays.
 */
package lime.taxi.key.lib.updater;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.HttpClientBuilder;

public class LogUploader {
    ErrorLogger logger = ErrorLogger.getInstance();
    Session session = Session.getInstance();
    /**
     * Returns true only for an HTTP 200 reply; any other status is logged with its status line,
     * and any exception is logged with its stack and gives false.
     */
    private boolean send( String url, File zipFile){
        boolean result = false;
        try{
            // Built as the API client's: the HttpClient 4.3 of the build can't take the framework's SSLSocketFactory.
            HttpClient httpClient = HttpClientBuilder.create().build();
            HttpPost httpPost = new HttpPost(url);

            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(zipFile));
            // Length -1 marks the content length as unknown, so the zip is streamed from the file
            // instead of being read into memory.
            InputStreamEntity reqEntity = new InputStreamEntity(inputStream, -1);
            reqEntity.setContentType("binary/octet-stream");
            reqEntity.setChunked(false);
            httpPost.setEntity(reqEntity);

            HttpResponse response = httpClient.execute(httpPost);
            inputStream.close();
            int statusLineCode = response.getStatusLine().getStatusCode();

            if (statusLineCode == HttpStatus.SC_OK){
             result = true;
            }else {

               logger.info("Error while sending log. ResponseStatus" + response.getStatusLine().toString());
            }
        } catch (Exception ex){
            logger.logWithStack(false, "Error while sending log!", ex);

        }
        return result;
    }

    public void upload() {
        String zipName;
        ZipOutputStream outputStream;
        try {
           logger.log(true,"try startUpload");
            String logPath = logger.getLogPath();
            // The zip goes to the log path plus .tmp, so a log at app.log is archived to
            // app.log.tmp.
            String tmpPath = logger.getLogPath()+".tmp";
            int zipBufferSize = 1024;
            File logFile = new File(logPath);
            File outputFile = new File(tmpPath);
            // удаляем остатки zip архива, если таковые есть
            if (outputFile.exists()) outputFile.delete();
            // генерируем имя архива
            zipName = session.getSettings().getAuthRec().getPhone() + "_" + session.getSettings().getAccountName() + "_" +
                    Calendar.getInstance().getTimeInMillis();
            logger.log(true,"zipName=" + zipName);
            outputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(
                    outputFile)));
            // The zip holds a single entry named zipName plus .log; for phone 123, account acc and
            // time 1700000000000 the entry is 123_acc_1700000000000.log and the server filename
            // 123_acc_1700000000000.zip.
            outputStream.putNextEntry(new ZipEntry(zipName + ".log"));
            logger.log(true,"start write");
            String url= ClientApplication.getInstance().getResources()
                    .getString(R.string.config_app_serverurl_uploadlog) +
                    "?filename=" + zipName + ".zip";

            logger.log(true,"send to url=" + url);
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(logFile));

            int bytesRead = 0;
            byte[] buffer = new byte[zipBufferSize];
            // The log is copied in 1024-byte chunks until read returns -1 at end of file.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            inputStream.close();
            outputStream.flush();
            // The zip stream must be closed before sending, since closing writes the end of the
            // archive.
            outputStream.close();


            if (send(url,outputFile)){
                        logger.log(true,"sended");
                       // The logger, which writes to this log file, is closed before the file is
                       // deleted, so a log is removed only after the server accepted it.
                       logger.close();
                       logFile.delete();
            }
            //удаляем архив
            outputFile.delete();
        } catch (Exception ex) {
           logger.logWithStack(false, "Error while sending log", ex);
        }
    }

}
