package lime.taxi.key.lib.dao;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import lime.taxi.key.lib.comm.payment.PaymentType;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

/**
 * The registered user: phone and PIN, and the payment chosen last time (variant 1 cash,
 * 2 contract, 3 card; 0 not chosen yet).
 */
public class UserInfo {

	private final String phone;
	private final String pin;
	private CardBindInfo lastCardUsed;
	private int lastPaymentVariant;

	@JsonCreator
	public UserInfo(@JsonProperty("phone") String phone, @JsonProperty("pin") String pin,
			@JsonProperty("lastCardUsed") CardBindInfo lastCardUsed, @JsonProperty("lastPaymentVariant") int lastPaymentVariant) {
		this.phone = phone;
		this.pin = pin;
		this.lastCardUsed = lastCardUsed;
		this.lastPaymentVariant = lastPaymentVariant;
	}

	public String getPhone() {
		return phone;
	}

	public String getPin() {
		return pin;
	}

	public CardBindInfo getLastCardUsed() {
		return lastCardUsed;
	}

	public void setLastCardUsed(CardBindInfo lastCardUsed) {
		this.lastCardUsed = lastCardUsed;
	}

	public int getLastPaymentVariant() {
		return lastPaymentVariant;
	}

	public void setLastPaymentVariant(int lastPaymentVariant) {
		this.lastPaymentVariant = lastPaymentVariant;
	}

	/** The card payment when the card was chosen last time, else none (cash). */
	@JsonIgnore
	public PaymentType getPaymentType() {
		return lastPaymentVariant == 3 ? new PaymentTypeCard(false, null, lastCardUsed) : null;
	}
}
