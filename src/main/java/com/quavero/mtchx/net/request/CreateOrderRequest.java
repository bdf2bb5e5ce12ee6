/*
 * Holds thirty values for an order request: twenty-nine as text and one int. All of them arrive
 * through one constructor, and each has its own getter and setter. Nothing is derived, validated
 * or converted, so every rule about these values lives in the code that fills or reads the object.
 */
package com.quavero.mtchx.net.request;

public class CreateOrderRequest {

    /**
     * Begin and end times are kept as text in whatever format the caller chose; nothing here
     * checks that the end follows the begin.
     */
    private String useBeginTime;
    private String useEndTime;
    /**
     * Ids are held as strings, so no numeric range or format is enforced, and both null and "" are
     * kept as they are.
     */
    private String pvehicleId;
    private String orderType;
    /**
     * The user's id and token travel inside the object and also appear in the toString output.
     */
    private String userId;
    private String token;
    /**
     * Stored as given. No relation between prepay and prepayInsurance, prepayService, prepayTime
     * or prepayMileage is computed or enforced, so keeping them consistent is up to whoever sets
     * them.
     */
    private String prepay;
    private String pickupBranch;
    private String returnBranch;
    /**
     * isComeTakeCar sits with takeCarAddress and takeCarMoney, and isSendCar with sendCarAddress
     * and sendCarMoney. Changing a flag through its setter leaves the address and money untouched,
     * so any agreement within each group depends on the caller.
     */
    private String isComeTakeCar;
    private String takeCarAddress;
    private String takeCarMoney;
    private String isSendCar;
    private String sendCarAddress;
    private String sendCarMoney;
    /**
     * bjmpStatus precedes bjmp and depositStatus precedes deposit, in the same flag-then-value
     * pattern as the groups above; each setter changes only its own field.
     */
    private String bjmpStatus;
    private String bjmp;
    private String depositStatus;
    private String deposit;
    private String prepayInsurance;
    private String prepayService;
    private String prepayTime;
    private String prepayMileage;
    /**
     * companyId, shopId and companyTypeId are separate strings; nothing ties the shop to the
     * company here.
     */
    private String companyId;
    private String shopId;
    private String companyTypeId;
    private String platType;

    /**
     * Coordinates are text, like the lat and lng values NetManager reads from preferences; they
     * come after all the fields that toString prints.
     */
    private String longitude;
    private String latitude;
    /**
     * The only primitive field, so it is never null; like the coordinates, it is left out of
     * toString.
     */
    private int trackId;

    /**
     * Arguments are taken strictly by position, and almost all of them are Strings, so swapping
     * two neighbours compiles without complaint. The parameter list follows the field order
     * exactly, and a new field has to be added in the same place in the fields, the parameters and
     * the assignments.
     */
    public CreateOrderRequest(String useBeginTime, String useEndTime, String pvehicleId, String orderType, String userId,
                              String token, String prepay, String pickupBranch, String returnBranch, String isComeTakeCar,
                              String takeCarAddress, String takeCarMoney, String isSendCar, String sendCarAddress,
                              String sendCarMoney, String bjmpStatus, String bjmp, String depositStatus, String deposit,
                              String prepayInsurance, String prepayService, String prepayTime, String prepayMileage,
                              String companyId, String shopId, String companyTypeId, String platType, String longitude,
                              String latitude, int trackId) {
        // Each value is stored as passed, with no null or empty checks.
        this.useBeginTime = useBeginTime;
        this.useEndTime = useEndTime;
        this.pvehicleId = pvehicleId;
        this.orderType = orderType;
        this.userId = userId;
        this.token = token;
        this.prepay = prepay;
        this.pickupBranch = pickupBranch;
        this.returnBranch = returnBranch;
        this.isComeTakeCar = isComeTakeCar;
        this.takeCarAddress = takeCarAddress;
        this.takeCarMoney = takeCarMoney;
        this.isSendCar = isSendCar;
        this.sendCarAddress = sendCarAddress;
        this.sendCarMoney = sendCarMoney;
        this.bjmpStatus = bjmpStatus;
        this.bjmp = bjmp;
        this.depositStatus = depositStatus;
        this.deposit = deposit;
        this.prepayInsurance = prepayInsurance;
        this.prepayService = prepayService;
        this.prepayTime = prepayTime;
        this.prepayMileage = prepayMileage;
        this.companyId = companyId;
        this.shopId = shopId;
        this.companyTypeId = companyTypeId;
        this.platType = platType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.trackId = trackId;
    }

    /**
     * Accessors from here on are sorted alphabetically rather than in field order; none of them
     * validates or derives anything.
     */
    public String getBjmp() {
        return bjmp;
    }

    public String getBjmpStatus() {
        return bjmpStatus;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyTypeId() {
        return companyTypeId;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public String getIsComeTakeCar() {
        return isComeTakeCar;
    }

    public String getIsSendCar() {
        return isSendCar;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPickupBranch() {
        return pickupBranch;
    }

    public String getPlatType() {
        return platType;
    }

    public String getPrepay() {
        return prepay;
    }

    public String getPrepayInsurance() {
        return prepayInsurance;
    }

    public String getPrepayMileage() {
        return prepayMileage;
    }

    public String getPrepayService() {
        return prepayService;
    }

    public String getPrepayTime() {
        return prepayTime;
    }

    public String getPvehicleId() {
        return pvehicleId;
    }

    public String getReturnBranch() {
        return returnBranch;
    }

    public String getSendCarAddress() {
        return sendCarAddress;
    }

    public String getSendCarMoney() {
        return sendCarMoney;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTakeCarAddress() {
        return takeCarAddress;
    }

    public String getTakeCarMoney() {
        return takeCarMoney;
    }

    public String getToken() {
        return token;
    }

    public int getTrackId() {
        return trackId;
    }

    public String getUseBeginTime() {
        return useBeginTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters follow the same alphabetical order and replace a single field each, with no effect
     * on related fields.
     */
    public void setBjmp(String bjmp) {
        this.bjmp = bjmp;
    }

    public void setBjmpStatus(String bjmpStatus) {
        this.bjmpStatus = bjmpStatus;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyTypeId(String companyTypeId) {
        this.companyTypeId = companyTypeId;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setDepositStatus(String depositStatus) {
        this.depositStatus = depositStatus;
    }

    public void setIsComeTakeCar(String isComeTakeCar) {
        this.isComeTakeCar = isComeTakeCar;
    }

    public void setIsSendCar(String isSendCar) {
        this.isSendCar = isSendCar;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPickupBranch(String pickupBranch) {
        this.pickupBranch = pickupBranch;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }

    public void setPrepayInsurance(String prepayInsurance) {
        this.prepayInsurance = prepayInsurance;
    }

    public void setPrepayMileage(String prepayMileage) {
        this.prepayMileage = prepayMileage;
    }

    public void setPrepayService(String prepayService) {
        this.prepayService = prepayService;
    }

    public void setPrepayTime(String prepayTime) {
        this.prepayTime = prepayTime;
    }

    public void setPvehicleId(String pvehicleId) {
        this.pvehicleId = pvehicleId;
    }

    public void setReturnBranch(String returnBranch) {
        this.returnBranch = returnBranch;
    }

    public void setSendCarAddress(String sendCarAddress) {
        this.sendCarAddress = sendCarAddress;
    }

    public void setSendCarMoney(String sendCarMoney) {
        this.sendCarMoney = sendCarMoney;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTakeCarAddress(String takeCarAddress) {
        this.takeCarAddress = takeCarAddress;
    }

    public void setTakeCarMoney(String takeCarMoney) {
        this.takeCarMoney = takeCarMoney;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setUseBeginTime(String useBeginTime) {
        this.useBeginTime = useBeginTime;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints the first twenty-seven fields in declaration order, token included, and stops
        // before longitude, latitude and trackId.
        return "CreateOrderRequest{" +
                "useBeginTime='" + useBeginTime + '\'' +
                ", useEndTime='" + useEndTime + '\'' +
                ", pvehicleId='" + pvehicleId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", prepay='" + prepay + '\'' +
                ", pickupBranch='" + pickupBranch + '\'' +
                ", returnBranch='" + returnBranch + '\'' +
                ", isComeTakeCar='" + isComeTakeCar + '\'' +
                ", takeCarAddress='" + takeCarAddress + '\'' +
                ", takeCarMoney='" + takeCarMoney + '\'' +
                ", isSendCar='" + isSendCar + '\'' +
                ", sendCarAddress='" + sendCarAddress + '\'' +
                ", sendCarMoney='" + sendCarMoney + '\'' +
                ", bjmpStatus='" + bjmpStatus + '\'' +
                ", bjmp='" + bjmp + '\'' +
                ", depositStatus='" + depositStatus + '\'' +
                ", deposit='" + deposit + '\'' +
                ", prepayInsurance='" + prepayInsurance + '\'' +
                ", prepayService='" + prepayService + '\'' +
                ", prepayTime='" + prepayTime + '\'' +
                ", prepayMileage='" + prepayMileage + '\'' +
                ", companyId='" + companyId + '\'' +
                ", shopId='" + shopId + '\'' +
                ", companyTypeId='" + companyTypeId + '\'' +
                ", platType='" + platType + '\'' +
                '}';
    }
}
