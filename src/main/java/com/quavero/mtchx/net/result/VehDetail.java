/*
 * Holds one vehicle's detail reply: its ids, company, shop, pickup branch, descriptive names,
 * prices, deposit state and picture. Every field has a plain getter and setter and there is no
 * other logic. Money-like values such as deposit, insurance, serviceMoney and mileageMoney are
 * kept as strings, so callers must parse them. Ids and status flags are ints that read 0 when
 * never set.
 */
package com.quavero.mtchx.net.result;

/**
 "vehId":0；
 "publishVehId":0;
 "companyId":0; （分公司Id）
 "companyName": "xxx"，（分公司）
 "vehNo": "xxx"，（车牌号）
 "brandName": "xxx"，（品牌名称）
 "seriesName": "xxx"，（车系名称）
 "typeName": "xxx"，（车型名称）
 "vehicleType": "xxx"，（车辆类型 比亚迪秦100）
 "gearBox": "xxx"，（变速箱）
 "bjmp": "xxx"，（保险标价）
 "deposit":"xxx"，（押金）
 "mileageMoney": "xxx"，（超公里数）
 "seatNum":"xxx"
 "insurance": "xxx"，（保险费 单位：分）
 "serviceMoney": "xxx"
 "mileage":"xxx"
 "pickupBranchName":"xxx",//取车网点
 "pickUpBranchId"：
 "picUrl": "xxx",（图片）
 "companyTypeId": "xxx"，（租车公司分类）1 企业分公司 2 个人分公司
 "electric": "xxx"（电池）
 "depositStatus":0,缴纳押金情况
 */
public class VehDetail {
	
	private int vehId;
	private int publishVehId;
	private int companyId;
	private String companyName;
	/**
	 * shopId and shopName are not among the keys listed above the class. Like the other fields,
	 * they read as 0 and null until set.
	 */
	private int shopId;
	private String shopName;
	private String vehNo;
	/**
	 * The field is spelled pickUp here but pickup in pickupBranchName, and each accessor follows
	 * its own field's spelling. Keep both spellings when renaming so the getter and setter names
	 * still match.
	 */
	private int pickUpBranchId;
	private String pickupBranchName;
	private String brandName;
	private String seriesName;
	private String typeName;
	private String vehicleType;
	private String gearBox;
	private String bjmp;
	/**
	 * deposit is text, while depositStatus below is an int flag. Showing an amount needs this
	 * string, and branching on the deposit state needs the int.
	 */
	private String deposit;
	private String mileageMoney;
	private String insurance;
	private String serviceMoney;
	/**
	 * Only 1 and 2 are documented at the getter. Nothing here enforces that range, and a value
	 * that was never set reads as 0, which matches neither case.
	 */
	private int hourRentPrepay;
	private String picUrl;
	/**
	 * Here companyTypeId is an int, whereas the list entry in UsecarByClickBean stores it as
	 * Object, so code that copies one into the other must convert it.
	 */
	private int companyTypeId;
	private String electric;
	private String seatNum;
	private int depositStatus;
	private String mileage;

	public String getSeatNum(){
		return seatNum;
	}

	public void setSeatNum(String seatNum){
		this.seatNum = seatNum;
	}

	public String getElectric() {
		return electric;
	}

	public void setElectric(String electric) {
		this.electric = electric;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public int getCompanyTypeId() {
		return companyTypeId;
	}

	public void setCompanyTypeId(int companyTypeId) {
		this.companyTypeId = companyTypeId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * Written on one line, but it behaves exactly like the other accessors, returning and
	 * assigning the raw int.
	 */
	public int getDepositStatus(){return depositStatus;}

	public void setDepositStatus(int depositStatus){this.depositStatus = depositStatus;}

	public int getVehId() {
		return vehId;
	}

	public void setVehId(int vehId) {
		this.vehId = vehId;
	}

	public int getPublishVehId() {
		return publishVehId;
	}

	public void setPublishVehId(int publishVehId) {
		this.publishVehId = publishVehId;
	}
	
	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	
	public String getVehNo() {
		return vehNo;
	}
	public void setVehNo(String vehNo) {
		this.vehNo = vehNo;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getSeriesName() {
		return seriesName;
	}
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getVehicleType() {
		return vehicleType;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public String getGearBox() {
		return gearBox;
	}
	public void setGearBox(String gearBox) {
		this.gearBox = gearBox;
	}
	public String getBjmp() {
		return bjmp;
	}
	public void setBjmp(String bjmp) {
		this.bjmp = bjmp;
	}
	public String getDeposit() {
		return deposit;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	public String getMileageMoney() {
		return mileageMoney;
	}
	public void setMileageMoney(String mileageMoney) {
		this.mileageMoney = mileageMoney;
	}
	public String getInsurance() {
		return insurance;
	}
	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}
	public String getServiceMoney() {
		return serviceMoney;
	}
	public void setServiceMoney(String serviceMoney) {
		this.serviceMoney = serviceMoney;
	}
	public int getPickUpBranchId() {
		return pickUpBranchId;
	}
	public void setPickUpBranchId(int pickUpBranchId) {
		this.pickUpBranchId = pickUpBranchId;
	}

	public String getPickupBranchName() {
		return pickupBranchName;
	}

	public void setPickupBranchName(String pickupBranchName) {
		this.pickupBranchName = pickupBranchName;
	}

	//1 计算预付，2显示旧逻辑
	public int getHourRentPrepay() {
		return hourRentPrepay;
	}

	public void setHourRentPrepay(int hourRentPrepay) {
		this.hourRentPrepay = hourRentPrepay;
	}
}
