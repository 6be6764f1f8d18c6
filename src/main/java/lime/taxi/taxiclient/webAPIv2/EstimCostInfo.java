/*
 * One priced option of an estimate list: option and tariff names, the cost, whether it is fixed
 * and whether a destination is required, plus bonus details and features. Unfilled, the Integer
 * ids are null and the cost is 0.0.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

public class EstimCostInfo {

    /** The option's id: the order asks for it (optionid), altoptionid names another one. */
    private Integer optionid;
    private String optionname;
    private String tariffname;
    private Integer altoptionid;
    private double cost;
    private boolean fixedCost;
    private boolean requiredAddressTo;
    private BonusInfo bonusInfo;
    /**
     * The getter hands out this list itself; FeatureInfo.createCopy can copy it so that setValue
     * on the copies leaves these entries unchanged.
     */
    private List<FeatureInfo> featureInfoList;

    public EstimCostInfo() {
    }

    public Integer getOptionid() {
        return optionid;
    }

    public String getOptionname() {
        return optionname;
    }

    public String getTariffname() {
        return tariffname;
    }

    public Integer getAltoptionid() {
        return altoptionid;
    }

    public double getCost() {
        return cost;
    }

    public boolean isFixedCost() {
        return fixedCost;
    }

    public boolean isRequiredAddressTo() {
        return requiredAddressTo;
    }

    public BonusInfo getBonusInfo() {
        return bonusInfo;
    }

    public List<FeatureInfo> getFeatureInfoList() {
        return featureInfoList;
    }
}
