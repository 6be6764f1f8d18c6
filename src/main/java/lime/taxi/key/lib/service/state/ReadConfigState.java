/*
 * State that loads configuration. On entry it clears the district list, runs the district download
 * on the session executor and starts the config-reading task. The list is written on the executor
 * thread and read elsewhere, so the field is volatile. It is null while loading, after a failed
 * download and after leaving. A district change moves to pin registration.
 */
package lime.taxi.key.lib.service.state;

import java.util.List;

import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;

public class ReadConfigState extends ApplicationState {

    private volatile List<DistrictInfo> districtList = null;

    public ReadConfigState(ApplicationStateManager manager) {
        super(manager);
    }

    @Override
    public void onDistrictChanged(DistrictInfo d) {
        this.manager.registerPinState.resetForDistrict(d);
    }

    public void reenter() {

        activate();
    }

    @Override
    public void onEnter() {

        logger.init();
        districtList = null;
        super.onEnter();

        // The download runs on the executor, so getDistrictList returns null until it finishes.
        getServiceLocator().getExecutor().execute(loadDistrictsTask);
        getServiceLocator().getTasks().startReadConfig();
    }

    @Override
    public void onLeave() {

        logger.init();
        districtList = null;
    }

    public List<DistrictInfo> getDistrictList() {

        return districtList;
    }

    Runnable loadDistrictsTask = new Runnable() {

        @Override
        public void run() {

            logger.init();
            ParamRespDistricts res = getServiceLocator().getDistricts();
            if (res != null) {
                districtList = res.getDistrictList();
            } else {
                districtList = null;
            }

            logger.info("mReadConfListRunnable res=" + districtList);
        }
    };
}
