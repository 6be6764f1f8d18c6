/*
 * Answer to an order check: the ispredvar flag, priced options as EstimCostInfo, the nearest cars
 * and a predlagdogovor given by id, name, comment and a block flag. Lists stay null when absent,
 * and the Long id is null when none was given.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

public class ParamRespCheckOrder {

    private boolean ispredvar;
    private List<EstimCostInfo> estimCostList;
    private List<AutoInfo> nearestAutos;
    private Long predlagdogovorid;
    private String predlagdogovorname;
    private String predlagdogovorcomment;
    private boolean predlagdogovorblock;

    public ParamRespCheckOrder() {
    }

    public boolean getIspredvar() {
        return ispredvar;
    }

    public List<EstimCostInfo> getEstimCostList() {
        return estimCostList;
    }

    public List<AutoInfo> getNearestAutos() {
        return nearestAutos;
    }

    public Long getPredlagdogovorid() {
        return predlagdogovorid;
    }

    public String getPredlagdogovorname() {
        return predlagdogovorname;
    }

    public String getPredlagdogovorcomment() {
        return predlagdogovorcomment;
    }

    public boolean getPredlagdogovorblock() {
        return predlagdogovorblock;
    }
}
