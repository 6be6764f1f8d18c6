package lime.taxi.key.lib.dao;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lime.taxi.key.lib.comm.payment.PaymentType;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;

/**
 * The order being composed: its addresses (the address map it extends) and what else the order
 * form sets, until it is submitted. It keeps the server's last cost estimate (checkorderparams)
 * and the option chosen from it; ComposingOrderChangedEvent is posted when the estimate or a
 * setting of the order changes.
 */
public class ComposingOrderData extends AddressMapHelper {

	/** Posted when the order being composed, or its cost estimate, changes. */
	public static class ComposingOrderChangedEvent {
	}

	private final ErrorLogger logger = ErrorLogger.getInstance();

	/** Made here, so that the server's order and the trip history share the client's id. */
	private final String refid = UUID.randomUUID().toString();
	private PaymentType paymentType;
	private Date endTime;
	private String comment;
	private Long couponId;
	private boolean withbonus;
	private Integer toAutoId;
	private boolean selectFromAddressOnMapFinished;

	/** The chosen option of the estimate list; null is the server's first (default) option. */
	private Integer optionId;
	/** The features as last synced: their values are the ones the user chose. */
	private List<FeatureInfo> features;

	private ParamRespCheckOrder respCheckOrder;
	private EstimCostInfo estimCostInfo;

	/** Counts the changes of the order's settings; a check answers the version it was asked for. */
	private int version = 0;
	private int answeredVersion = 0;
	private int requestSeq = 0;
	private int answeredSeq = 0;
	private int checksRunning = 0;

	public String getRefid() {
		return refid;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
		changed();
	}

	/** The card of a card payment: the payment type's, else the card the user paid with last. */
	public CardBindInfo getCard() {
		if (paymentType instanceof PaymentTypeCard && ((PaymentTypeCard) paymentType).getCardBindInfo() != null)
			return ((PaymentTypeCard) paymentType).getCardBindInfo();
		UserInfo user = Session.getInstance().getSettings().getUserInfo();
		return user.getLastPaymentVariant() == 3 ? user.getLastCardUsed() : null;
	}

	/** Paid by the contract the server offers (payment variant 2), when it offers one. */
	public boolean getWithdogovor() {
		return Session.getInstance().getSettings().getUserInfo().getLastPaymentVariant() == 2
				&& respCheckOrder != null && respCheckOrder.getPredlagdogovorid() != null;
	}

	private boolean isCardPayment() {
		return Session.getInstance().getSettings().getUserInfo().getLastPaymentVariant() == 3 && getCard() != null;
	}

	public Date getEndTime() {
		return endTime;
	}

	/** The pre-order time; null orders for now. */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
		changed();
	}

	/** A pre-order has a time set. */
	public boolean isPredvar() {
		return endTime != null;
	}

	public String getComment() {
		return comment;
	}

	/** The comment as typed; the form stores it on every edit, so it posts no event. */
	public void setCommentRaw(String comment) {
		this.comment = comment;
	}

	public Long getCouponId() {
		return couponId;
	}

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
		changed();
	}

	public boolean getWithbonus() {
		return withbonus;
	}

	public void setWithbonus(boolean withbonus) {
		this.withbonus = withbonus;
		changed();
	}

	public Integer getToAutoId() {
		return toAutoId;
	}

	/** The car the user chose from the nearest ones; null lets the server search. */
	public void setToAutoId(Integer toAutoId) {
		this.toAutoId = toAutoId;
	}

	public boolean isSelectFromAddressOnMapFinished() {
		return selectFromAddressOnMapFinished;
	}

	public void setSelectFromAddressOnMapFinished(boolean finished) {
		this.selectFromAddressOnMapFinished = finished;
	}

	/** A real new address changes the route, so the estimate is asked for again. */
	@Override
	public void setAddressByIdent(Address address, String ident) {
		Address old = getAddressByIdent(ident) == null ? null : getAddressByIdent(ident).getAddress();
		super.setAddressByIdent(address, ident);
		if (address != old && address != Address.NULL_ADDRESS && getAddressByIdent(ident) != null) {
			synchronized (this) {
				version++;
			}
			checkOrderParamsAsync();
		}
	}

	@Override
	public void deleteAddress(String ident) {
		super.deleteAddress(ident);
		synchronized (this) {
			version++;
		}
		checkOrderParamsAsync();
	}

	// The estimate

	public synchronized ParamRespCheckOrder getRespCheckOrder() {
		return respCheckOrder;
	}

	/** The chosen option of the last estimate, or null while there is none. */
	public synchronized EstimCostInfo getEstimCostInfo() {
		return estimCostInfo;
	}

	/** Chooses an option of the estimate list (the options screen). */
	public void setEstimCostInfo(EstimCostInfo option) {
		synchronized (this) {
			estimCostInfo = option;
			optionId = option == null ? null : option.getOptionid();
		}
		changed();
	}

	/** Chooses the option with the id (e.g. the alternative one of the chosen option). */
	public void setOrderOptionById(Integer id) {
		synchronized (this) {
			optionId = id;
			EstimCostInfo option = getEstimCostInfoById(id);
			if (option != null) estimCostInfo = option;
		}
		changed();
	}

	/** The option of the last estimate with the id, or null. */
	public synchronized EstimCostInfo getEstimCostInfoById(Integer id) {
		if (id == null || respCheckOrder == null || respCheckOrder.getEstimCostList() == null) return null;
		for (EstimCostInfo option : respCheckOrder.getEstimCostList()) {
			if (option != null && id.equals(option.getOptionid())) return option;
		}
		return null;
	}

	/** True while the estimate being asked for is one for changed settings of the order. */
	public synchronized boolean isEstimCostListUpdateInProgress() {
		return checksRunning > 0 && answeredVersion < version;
	}

	/**
	 * Gives the features the values chosen before (matched by name), and keeps the list as the
	 * chosen one: the features screen switches the values of these very objects.
	 */
	public synchronized void syncFeaturesSavedValues(List<FeatureInfo> newFeatures) {
		if (newFeatures == null) return;
		if (features != null) {
			Map<String, Boolean> saved = new HashMap<String, Boolean>();
			for (FeatureInfo f : features) {
				if (f != null && f.getValue() != null) saved.put(f.getName(), f.getValue());
			}
			for (FeatureInfo f : newFeatures) {
				if (f != null && saved.containsKey(f.getName())) f.setValue(saved.get(f.getName()));
			}
		}
		features = newFeatures;
	}

	/** The names of the features switched on, e.g. "Кондиционер, Багаж". */
	public synchronized String getChosenOptionsAsText() {
		StringBuilder sb = new StringBuilder();
		if (features != null) {
			for (FeatureInfo f : features) {
				if (f != null && Boolean.TRUE.equals(f.getValue())) {
					if (sb.length() > 0) sb.append(", ");
					sb.append(f.getName());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Asks the server for the estimate of the order as it is now, on the session's executor; the
	 * answer replaces the estimate and posts ComposingOrderChangedEvent. A server that wants the
	 * user registered again sends the app to registration for the current district.
	 */
	public void checkOrderParamsAsync() {
		final Session session = Session.getInstance();
		if (session == null) return;
		final ParamReqCheckOrder request;
		final int askedVersion;
		final int seq;
		synchronized (this) {
			request = toCheckRequest(session.getSettings());
			askedVersion = version;
			seq = ++requestSeq;
			checksRunning++;
		}
		session.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				ParamRespCheckOrder resp = null;
				try {
					resp = session.checkOrderParams(request);
				} catch (NeedReloginError e) {
					logger.warn("checkorderparams: registration needed again: " + e.getMessage());
					final DistrictInfo district = session.getSettings().getCurrentConfig().getDistrictInfo();
					if (district != null) {
						session.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								session.getStateManager().dispatchDistrictChanged(district);
							}
						});
					}
				} finally {
					synchronized (ComposingOrderData.this) {
						checksRunning--;
						// An answer older than one already taken is dropped.
						if (resp != null && seq > answeredSeq) {
							answeredSeq = seq;
							answeredVersion = Math.max(answeredVersion, askedVersion);
							applyCheckResponse(resp);
						}
					}
					EventBus.getDefault().post(new ComposingOrderChangedEvent());
				}
			}
		});
	}

	/** Takes the server's estimate; the chosen option stays chosen while the list still has it. */
	private void applyCheckResponse(ParamRespCheckOrder resp) {
		respCheckOrder = resp;
		EstimCostInfo chosen = getEstimCostInfoById(optionId);
		if (chosen == null && resp.getEstimCostList() != null && !resp.getEstimCostList().isEmpty())
			chosen = resp.getEstimCostList().get(0);
		estimCostInfo = chosen;
		if (chosen != null && chosen.getOptionid() != null) optionId = chosen.getOptionid();
	}

	/** A setting of the order changed: the form redraws and the estimate is asked for again. */
	private void changed() {
		synchronized (this) {
			version++;
		}
		EventBus.getDefault().post(new ComposingOrderChangedEvent());
		checkOrderParamsAsync();
	}

	// Requests

	private synchronized List<FeatureInfo> chosenFeatures() {
		return features == null ? null : new ArrayList<FeatureInfo>(features);
	}

	private ParamReqCheckOrder toCheckRequest(Settings settings) {
		return new ParamReqCheckOrder(settings.getAuthRec(), getAddressListSerializable(), optionId, endTime,
				chosenFeatures(), withbonus, couponId, getWithdogovor(), isCardPayment());
	}

	/** The createorder request for this order as it is now. */
	public synchronized ParamReqOrderCreate toCreateRequest(Settings settings) {
		CardBindInfo card = isCardPayment() ? getCard() : null;
		return new ParamReqOrderCreate(settings.getAuthRec(), getAddressListSerializable(), refid, optionId, endTime,
				chosenFeatures(), withbonus, couponId, getWithdogovor(), card != null,
				card == null ? null : card.getBindingId(), comment, toAutoId);
	}

	/**
	 * An order info built from the composed data, with the given state code: it stands for the
	 * order until the server's own info arrives.
	 */
	public synchronized ParamRespOrderInfo asParamRespOrderInfo(int state) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("refId", refid);
		info.put("state", state);
		info.put("predvar", isPredvar());
		info.put("endtime", endTime);
		if (estimCostInfo != null) {
			info.put("optionname", estimCostInfo.getOptionname());
			info.put("tariffname", estimCostInfo.getTariffname());
		}
		if (getWithdogovor()) info.put("dogovorname", respCheckOrder.getPredlagdogovorname());
		info.put("couponid", couponId);
		info.put("isbonustrip", withbonus);
		info.put("withcardpayment", isCardPayment());
		List<Map<String, Object>> addresses = new ArrayList<Map<String, Object>>();
		for (Address address : getAddressList()) {
			if (address == null || address == Address.NULL_ADDRESS) continue;
			Map<String, Object> a = new LinkedHashMap<String, Object>();
			a.put("address", address.getDisplayLines().getFirstLine());
			Point point = address.getPoint();
			if (point != null) a.put("coord", point);
			SerializedAddress serialized = address.getSerializedAddress();
			if (serialized instanceof SerializedLimeAddress) a.put("serAddress", serialized);
			addresses.add(a);
		}
		info.put("addressList", addresses);
		return new ObjectMapper().convertValue(info, ParamRespOrderInfo.class);
	}
}
