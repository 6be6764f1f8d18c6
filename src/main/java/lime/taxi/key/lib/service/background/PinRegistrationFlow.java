/*
 * Drives PIN registration of a phone number as a step machine shared by the UI thread and Session
 * executor threads. requestPin, resendPin and registerPin act only from an allowed step, run the
 * server call on the executor, then move the step again only if it is still the one they set. Each
 * step change restarts startTime and posts StepChange on EventBus, and failures post ErrorMessage.
 * requestPin also starts downloadAddressBook, and whichever of the PIN check and that download
 * ends last calls finishRegistration, which hands phone and code to the state manager on the main
 * thread.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

import de.greenrobot.event.EventBus;

public class PinRegistrationFlow {
    private String phone = "";
    private String code ="";
    /**
     * Time of the latest real step change, restarted by setStep and exposed through getStartTime.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * configReady becomes true when a download attempt ends, even a failed one; addressReady only
     * when both the config request and the address base load succeeded.
     */
    private boolean configReady = false;
    private boolean addressReady = false;

    private final DistrictInfo district;
    private final int initialStep;
    // шаги: 1 - начальный, 2 - запрос пина, 3 - ожидание ввода пина, 4 - проверка пина,
    // 5 - переотправка пина, 6 - ожидание загрузки адресной базы, 7 - регистрация завершена
    private volatile int step =1;
    private volatile boolean cancelled = false;
    /**
     * Non-null while a download is queued or running, so a repeated downloadAddressBook call is
     * skipped until run clears it.
     */
    Runnable addressTask;

    ErrorLogger logger = ErrorLogger.getInstance();

    public PinRegistrationFlow(String phone,String code, DistrictInfo district) {
        this.configReady = false;
        this.addressReady = false;
        this.district = district;
        this.phone = phone;
        this.code = code;
        initialStep = 1;
        step = initialStep;
    }

    private Session getService() {
        return Session.getInstance();
    }

    /**
     * Setting the step it already has does nothing: no event, no log, and startTime keeps its
     * value.
     */
    private void setStep(int newStep) {
        int oldStep = step;
        step = newStep;
        if (oldStep != step) {
            startTime = System.currentTimeMillis();
            logger.info("setStep " + newStep);
            EventBus.getDefault().post(new StepChange(oldStep, newStep));
        }
    }

    /**
     * Returns true only when it changed the step: from 3 back to 1. Since initialStep is 1, step 1
     * is already the initial step and gives false, as do steps 2 and 4 to 7.
     */
    public boolean goBack() {
        switch (step) {
            case 3:
                setStep(1);
                return true;
            case 1:
                if (!isAtInitialStep()) {
                    setStep(initialStep);
                    return true;
                }
        }
        return false;
    }

    private String getString(int id) {
        return ClientApplication.getInstance().getString(id);
    }

    private void showError(String message) {
        EventBus.getDefault().post(new ErrorMessage(message));
    }

    public static class ErrorMessage {
        public final String message;
        public ErrorMessage(String message) {
            this.message = message;
        }
    }

    public static class StepChange {
       public final int from;
       public final int to;
        public StepChange(int from, int to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * Ignored unless the flow is at step 1 and a config other than Settings.NullConfig is loaded;
     * the address base download starts alongside the PIN request.
     */
    public void requestPin(final String phone) {
        if (step == 1 && getService().getSettings().getCurrentConfig()!= Settings.NullConfig) {
            this.phone = phone;
            setStep(2);
            downloadAddressBook();
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("RequestPin");
                    ParamRespSucces succes = getService().requestPin(phone);
                        // If goBack or another call moved the step while the request was in
                        // flight, the reply is dropped and only a warning is logged.
                        if (step == 2) {
                            if (succes != null && succes.isSuccess()) {
                                setStep(3);
                            } else {
                                setStep(1);
                                // A null reply means no server answer, so a generic message is
                                // shown; otherwise the server's own message.
                                showError(succes == null ? getString(R.string.app_error_common) : succes.getMsg());
                            }
                        } else logger.warn("incorrect transition requestPin, currentStep=" + step);
                }
            };
            getService().getExecutor().execute(task);
        }

    }

    //переотправка ПИНА
    public void resendPin() {
        // Allowed only while waiting for the PIN; both outcomes return to step 3 so the user can
        // enter a PIN again, failure also posting an error.
        if (step == 3) {
            setStep(5);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("ResendPin");
                    ParamRespSucces succes = getService().requestPin(phone);
                        if (step == 5) {
                            if (succes != null && succes.isSuccess()) {
                                setStep(3);
                            } else {
                                setStep(3);
                                showError(succes == null ? getString(R.string.app_error_common) : succes.getMsg());
                            }
                        } else logger.warn("incorrect transitoin requestPin, currentStep=" + step);
                }
            };
            getService().getExecutor().execute(task);
        }
    }

    //проверка введенного пина.
    public void registerPin(final String code) {
        if (step == 3) {
            // The code is kept and passed to authorize when registration finishes.
            this.code = code;
            setStep(4);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    //проверяем ПИН на сервере
                    Thread.currentThread().setName("RegisterPin");
                    // Uses the final parameter code, the same value stored in this.code before the
                    // step moved to 4.
                    ParamRespSucces succes = getService().registerPin(phone, code);
                    if (step == 4) {
                        if (succes != null && succes.isSuccess()) {
                            //пин валидный
                            if (configReady) finishRegistration();
                            else {
                                setStep(6);
                            }
                        } else {
                            // A rejected or unanswered PIN goes back to step 3 for another entry.
                            setStep(3);
                            showError(succes == null ? getString(R.string.app_error_common) : succes.getMsg());
                        }
                    } else logger.warn("incorrect transitoin registerPin, currentStep=" + step);
                }
            };
            getService().getExecutor().execute(task);
        }
    }

    public int getStep() {
        return step;
    }

    public void downloadAddressBook() {
        // Without a district nothing is downloaded, addressReady stays false, and a finished
        // registration then falls back to the initial step with an error.
        if (district==null) return;
        if (addressTask!=null) logger.info("Attempt to download addressbase while downloading in progress. Skipping");
        else {
            addressTask = new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("RequestConfigAndDownloadingAddressBase");
                    // Flags are reset at the start of each attempt so a result from an earlier
                    // download is not reused.
                    configReady = false;
                    addressReady = false;
                    logger.info("start requesting config");
                    boolean configReq = getService().requestConfig(district);
                    logger.info("config requested =" + configReq);
                    if (configReq) {
                        logger.info("start loading addressbase");
                        // The address base is loaded for the config that requestConfig just stored
                        // in settings.
                        boolean succ = getService().loadAddressBase(getService().getSettings().getCurrentConfig());
                        logger.info("addressbase loaded succ=" + succ);
                        if (succ) addressReady = true;
                    }
                    // Set even when the request or load failed, so a flow waiting in step 6 is
                    // resolved; finishRegistration then sees addressReady false and reports an
                    // error.
                    configReady = true;
                    addressTask = null;
                    // Step 6 means the PIN was accepted before the download ended; at any other
                    // step registerPin finishes when it sees configReady.
                    if (step == 6) finishRegistration();
                }
            };
            getService().getExecutor().execute(addressTask);
        }

    }

    private void finishRegistration() {
        if (addressReady) {
            setStep(7);
            // phone is the number set in requestPin, and code the one entered in registerPin.
            // This runs on the download or request thread; the state change
            // belongs to the main thread.
            final String phone = this.phone;
            final String code = this.code;
            getService().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getService().getStateManager().dispatchRegisterPin(phone, code);
                }
            });
        } else {
            // Without a loaded address base the whole flow restarts from the initial step and the
            // user must request a PIN again.
            setStep(initialStep);
            showError(getString(R.string.app_error_common));
        }
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }


    public boolean isAtInitialStep() {
        return step == initialStep;
    }

    public long getStartTime() {
        return startTime;
    }
}
