/*
 * Holds one waybill record as a serializable bag of string properties. It covers the parties, the
 * sending and receiving ends, cargo size and photos, vehicle needs, invoicing, insurance,
 * selection and messaging details. Every field is a String, so numeric values such as dimensions,
 * weight, fees, distance and credit score get no parsing or range checks here; callers must
 * convert and validate them. Each field is reached only through its own getter and setter, with no
 * cross-field rules, so setting a code field never updates its matching name field. The one
 * derived value is showShDz, which joins the four receiving-address parts.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;

/**
 * Implements Serializable with no custom serialization hooks, so every field below is written when
 * an instance is serialized, including the contact, bank and tax details.
 */
public class MainWaybillVo implements Serializable{
	
	/**
	 * Kept as a String like every other field; it stays null until setId is called, because no
	 * constructor or initializer assigns it.
	 */
	private String id;
	/**
	 * The underscore in this name makes the JavaBeans property main_code, reached through
	 * getMain_code and setMain_code, unlike the camelCase names of the other fields.
	 */
	private String main_code;//主单编码
	private String xmName;//项目名称
	private String hzCode;//货主编码
	private String ysms;//运输模式
	/**
	 * Kept as text, so a fee value is not parsed or checked for sign or format before it is
	 * stored.
	 */
	private String yqfy;//预期费用
	private String fblx;//发布类型
	private String groupCode;//货主小组编码
	private String groupName;//货主小组名称
	/**
	 * This and the other time fields are plain strings with no enforced format, so any comparison
	 * between times has to parse them first.
	 */
	private String tbEndTime;//投标结束时间
	private String fhdw;//发货单位
	private String fhLxr;//发货联系人
	private String fhLxdh;//发货联系电话
	private String fhAddress;//发货地址
	private String fhTime;//发货时间
	private String shdw;//收货单位
	private String shLxr;//收货联系人
	private String shLxdh;//收货联系电话
	private String shAddress;//收货地址
	private String shTime;//收货时间
	private String hwpm;//货物品名 
	/**
	 * The three dimensions, the count, the weight and the volume are independent strings; this
	 * class never derives volume from length, width and height.
	 */
	private String hwLong;//货物长
	private String hwWidth;//货物宽
	private String hwHeight;//货物高
	private String hwNum;//货物数量
	private String hwWeight;//货物重量
	private String hwVolume;//货物体积
	private String hwPackage;//包装
	/**
	 * The five photo slots and three bill-photo slots are separate fields, not a list, so code
	 * that handles them must touch each slot by name. Their network addresses are kept in the
	 * matching Url fields further down.
	 */
	private String hwPhoto1;//货物照片
	private String hwPhoto2;//货物照片
	private String hwPhoto3;//货物照片
	private String hwPhoto4;//货物照片
	private String hwPhoto5;//货物照片
	private String hwqdPhoto1;//货单照片
	private String hwqdPhoto2;//货单照片
	private String hwqdPhoto3;//货单照片
	private String hwqdDoc;//货单文档
	/**
	 * carLong and carTypes have display counterparts in carLongName and carTypesName; each field
	 * of a pair is set independently.
	 */
	private String carLong;//车长（米）
	private String carTypes;//车辆要求
	private String qsdyq;//签收单要求
	/**
	 * The invoice fields that follow are not cleared or checked by this class when this flag
	 * changes.
	 */
	private String sfxyfp;//是否需要开票
	private String fpName;//开票名称
	private String fpLicenseNo;//开票税号
	private String bank;//开户行
	private String bankNum;//开户账号
	private String comAddress;//地址
	private String comTel;//电话
	/**
	 * Same pattern for insurance: the flag and tbje are stored separately, and nothing here ties
	 * the amount to the flag.
	 */
	private String sfxytb;//是否需要投保
	private String tbje;//投保金额
	private String remarks;//备注
	private String ydProcess;//运单流程
	private String addUser;//下单人
	private String bxdh;//保险单号
	private String bxgsdm;//保险公司代码
	private String bxgsName;//保险公司名称
	private String hwlxdm;// 货物类型代码
	private String hwlxdmName;// 货物类型代码名称
	/**
	 * Free text; no set of allowed values is defined or checked in this class.
	 */
	private String status;
	//异常标示
	private String exceptionFlag;
	/**
	 * The select fields and addGroupCode/addGroupName are plain values with no link to groupCode
	 * or groupName, so the caller must keep each pair in step.
	 */
	private String selectGroupCode;
	private String selectGroupName;
	private String selectTime;
	private String selectHtCode;
	private String addGroupCode;
	private String addGroupName;
	private String distance;//里程
	
	/**
	 * The receiving-side province, city and county below feed showShDz together with shAddress.
	 * The sending-side fields here have no such joined view in this class.
	 */
	private String fhProvince;//发货地省
	private String fhCity;//发货地区
	private String fhCounty;//发货地区县
	private String shProvince;//收货地省
	private String shCity;//收货地区
	private String shCounty;//收货地区县
	/**
	 * Both phone numbers are stored as given, with no format or length check.
	 */
	private String hzPhone;//货主电话
	private String cysPhone;//承运商电话
	
	/**
	 * Display counterparts of ysms, fblx, hwPackage, carTypes, qsdyq, sfxyfp, sfxytb and carLong.
	 * Nothing here derives them from those fields, so they stay null unless set.
	 */
	private String ysmsName;
	private String fblxName;
	private String hwPackageName;
	private String carTypesName;
	private String qsdyqName;
	private String sfxyfpName;
	private String sfxytbName;
	private String carLongName;
	/**
	 * Each is a single String, and the class offers no add or contains helper, so any membership
	 * check on it happens in calling code.
	 */
	private String readPeople;//已读取人
	private String bjPeople;//已报价人,如果有此人则表示已报过价
	
	/**
	 * The only field with an initial value: a new instance reports "100" until setCreditScore
	 * replaces it, while every other field starts as null.
	 */
	private String creditScore="100";//货主信用分
	
	/**
	 * A count kept as a String, so incrementing it means parsing and formatting outside this
	 * class.
	 */
	private String sendNumber;//发短信次数
	/**
	 * gpsType, fhgps and shgps are stored as raw strings; no coordinate parsing or format check
	 * happens here.
	 */
	private String gpsType;
	private String fhgps;
	private String shgps;
	
	/**
	 * Each Url field is separate from its path field above, for example hwPhoto1Url beside
	 * hwPhoto1, and setting one leaves the other unchanged.
	 */
	private String hwPhoto1Url;//货物照片网络地址
	private String hwPhoto2Url;//货物照片网络地址
	private String hwPhoto3Url;//货物照片网络地址
	private String hwPhoto4Url;//货物照片网络地址
	private String hwPhoto5Url;//货物照片网络地址
	
	private String hwqdPhoto1Url;//货单照片网络地址
	private String hwqdPhoto2Url;//货单照片网络地址
	private String hwqdPhoto3Url;//货单照片网络地址
	private String hwqdDocUrl;//货单文档网络地址
	
	/**
	 * The accessors follow a different order from the field declarations; each one only reads or
	 * writes its single field.
	 */
	public String getHwlxdm() {
		return hwlxdm;
	}
	public void setHwlxdm(String hwlxdm) {
		this.hwlxdm = hwlxdm;
	}
	public String getHwlxdmName() {
		return hwlxdmName;
	}
	public void setHwlxdmName(String hwlxdmName) {
		this.hwlxdmName = hwlxdmName;
	}
	public String getBxdh() {
		return bxdh;
	}
	public void setBxdh(String bxdh) {
		this.bxdh = bxdh;
	}
	public String getBxgsdm() {
		return bxgsdm;
	}
	public void setBxgsdm(String bxgsdm) {
		this.bxgsdm = bxgsdm;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMain_code() {
		return main_code;
	}
	public void setMain_code(String main_code) {
		this.main_code = main_code;
	}
	public String getXmName() {
		return xmName;
	}
	public void setXmName(String xmName) {
		this.xmName = xmName;
	}
	public String getHzCode() {
		return hzCode;
	}
	public void setHzCode(String hzCode) {
		this.hzCode = hzCode;
	}
	public String getYsms() {
		return ysms;
	}
	public void setYsms(String ysms) {
		this.ysms = ysms;
	}
	public String getYqfy() {
		return yqfy;
	}
	public void setYqfy(String yqfy) {
		this.yqfy = yqfy;
	}
	public String getFblx() {
		return fblx;
	}
	public void setFblx(String fblx) {
		this.fblx = fblx;
	}
	public String getGroupCode() {
		return groupCode;
	}
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getTbEndTime() {
		return tbEndTime;
	}
	public void setTbEndTime(String tbEndTime) {
		this.tbEndTime = tbEndTime;
	}
	public String getFhdw() {
		return fhdw;
	}
	public void setFhdw(String fhdw) {
		this.fhdw = fhdw;
	}
	public String getFhLxr() {
		return fhLxr;
	}
	public void setFhLxr(String fhLxr) {
		this.fhLxr = fhLxr;
	}
	public String getFhLxdh() {
		return fhLxdh;
	}
	public void setFhLxdh(String fhLxdh) {
		this.fhLxdh = fhLxdh;
	}
	public String getFhAddress() {
		return fhAddress;
	}
	public void setFhAddress(String fhAddress) {
		this.fhAddress = fhAddress;
	}
	public String getFhTime() {
		return fhTime;
	}
	public void setFhTime(String fhTime) {
		this.fhTime = fhTime;
	}
	public String getShdw() {
		return shdw;
	}
	public void setShdw(String shdw) {
		this.shdw = shdw;
	}
	public String getShLxr() {
		return shLxr;
	}
	public void setShLxr(String shLxr) {
		this.shLxr = shLxr;
	}
	public String getShLxdh() {
		return shLxdh;
	}
	public void setShLxdh(String shLxdh) {
		this.shLxdh = shLxdh;
	}
	public String getShAddress() {
		return shAddress;
	}
	public void setShAddress(String shAddress) {
		this.shAddress = shAddress;
	}
	public String getShTime() {
		return shTime;
	}
	public void setShTime(String shTime) {
		this.shTime = shTime;
	}
	public String getHwpm() {
		return hwpm;
	}
	public void setHwpm(String hwpm) {
		this.hwpm = hwpm;
	}
	public String getHwLong() {
		return hwLong;
	}
	public void setHwLong(String hwLong) {
		this.hwLong = hwLong;
	}
	public String getHwWidth() {
		return hwWidth;
	}
	public void setHwWidth(String hwWidth) {
		this.hwWidth = hwWidth;
	}
	public String getHwHeight() {
		return hwHeight;
	}
	public void setHwHeight(String hwHeight) {
		this.hwHeight = hwHeight;
	}
	public String getHwNum() {
		return hwNum;
	}
	public void setHwNum(String hwNum) {
		this.hwNum = hwNum;
	}
	public String getHwWeight() {
		return hwWeight;
	}
	public void setHwWeight(String hwWeight) {
		this.hwWeight = hwWeight;
	}
	public String getHwVolume() {
		return hwVolume;
	}
	public void setHwVolume(String hwVolume) {
		this.hwVolume = hwVolume;
	}
	public String getHwPackage() {
		return hwPackage;
	}
	public void setHwPackage(String hwPackage) {
		this.hwPackage = hwPackage;
	}
	
	public String getHwPhoto1() {
		return hwPhoto1;
	}
	public void setHwPhoto1(String hwPhoto1) {
		this.hwPhoto1 = hwPhoto1;
	}
	public String getHwPhoto2() {
		return hwPhoto2;
	}
	public void setHwPhoto2(String hwPhoto2) {
		this.hwPhoto2 = hwPhoto2;
	}
	public String getHwPhoto3() {
		return hwPhoto3;
	}
	public void setHwPhoto3(String hwPhoto3) {
		this.hwPhoto3 = hwPhoto3;
	}
	public String getHwPhoto4() {
		return hwPhoto4;
	}
	public void setHwPhoto4(String hwPhoto4) {
		this.hwPhoto4 = hwPhoto4;
	}
	public String getHwPhoto5() {
		return hwPhoto5;
	}
	public void setHwPhoto5(String hwPhoto5) {
		this.hwPhoto5 = hwPhoto5;
	}
	public String getHwqdPhoto1() {
		return hwqdPhoto1;
	}
	public void setHwqdPhoto1(String hwqdPhoto1) {
		this.hwqdPhoto1 = hwqdPhoto1;
	}
	public String getHwqdPhoto2() {
		return hwqdPhoto2;
	}
	public void setHwqdPhoto2(String hwqdPhoto2) {
		this.hwqdPhoto2 = hwqdPhoto2;
	}
	public String getHwqdPhoto3() {
		return hwqdPhoto3;
	}
	public void setHwqdPhoto3(String hwqdPhoto3) {
		this.hwqdPhoto3 = hwqdPhoto3;
	}
	public String getHwqdDoc() {
		return hwqdDoc;
	}
	public void setHwqdDoc(String hwqdDoc) {
		this.hwqdDoc = hwqdDoc;
	}
	public String getCarLong() {
		return carLong;
	}
	public void setCarLong(String carLong) {
		this.carLong = carLong;
	}
	public String getCarTypes() {
		return carTypes;
	}
	public void setCarTypes(String carTypes) {
		this.carTypes = carTypes;
	}
	public String getQsdyq() {
		return qsdyq;
	}
	public void setQsdyq(String qsdyq) {
		this.qsdyq = qsdyq;
	}
	public String getSfxyfp() {
		return sfxyfp;
	}
	public void setSfxyfp(String sfxyfp) {
		this.sfxyfp = sfxyfp;
	}
	public String getFpName() {
		return fpName;
	}
	public void setFpName(String fpName) {
		this.fpName = fpName;
	}
	public String getFpLicenseNo() {
		return fpLicenseNo;
	}
	public void setFpLicenseNo(String fpLicenseNo) {
		this.fpLicenseNo = fpLicenseNo;
	}
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public String getBankNum() {
		return bankNum;
	}
	public void setBankNum(String bankNum) {
		this.bankNum = bankNum;
	}
	public String getComAddress() {
		return comAddress;
	}
	public void setComAddress(String comAddress) {
		this.comAddress = comAddress;
	}
	public String getComTel() {
		return comTel;
	}
	public void setComTel(String comTel) {
		this.comTel = comTel;
	}
	public String getSfxytb() {
		return sfxytb;
	}
	public void setSfxytb(String sfxytb) {
		this.sfxytb = sfxytb;
	}
	public String getTbje() {
		return tbje;
	}
	public void setTbje(String tbje) {
		this.tbje = tbje;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getYdProcess() {
		return ydProcess;
	}
	public void setYdProcess(String ydProcess) {
		this.ydProcess = ydProcess;
	}
	public String getAddUser() {
		return addUser;
	}
	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getExceptionFlag() {
		return exceptionFlag;
	}
	public void setExceptionFlag(String exceptionFlag) {
		this.exceptionFlag = exceptionFlag;
	}
	public String getSelectGroupCode() {
		return selectGroupCode;
	}
	public void setSelectGroupCode(String selectGroupCode) {
		this.selectGroupCode = selectGroupCode;
	}
	public String getSelectGroupName() {
		return selectGroupName;
	}
	public void setSelectGroupName(String selectGroupName) {
		this.selectGroupName = selectGroupName;
	}
	public String getSelectTime() {
		return selectTime;
	}
	public void setSelectTime(String selectTime) {
		this.selectTime = selectTime;
	}
	public String getSelectHtCode() {
		return selectHtCode;
	}
	public void setSelectHtCode(String selectHtCode) {
		this.selectHtCode = selectHtCode;
	}
	public String getAddGroupCode() {
		return addGroupCode;
	}
	public void setAddGroupCode(String addGroupCode) {
		this.addGroupCode = addGroupCode;
	}
	public String getAddGroupName() {
		return addGroupName;
	}
	public void setAddGroupName(String addGroupName) {
		this.addGroupName = addGroupName;
	}
	public String getFhProvince() {
		return fhProvince;
	}
	public void setFhProvince(String fhProvince) {
		this.fhProvince = fhProvince;
	}
	public String getFhCity() {
		return fhCity;
	}
	public void setFhCity(String fhCity) {
		this.fhCity = fhCity;
	}
	public String getFhCounty() {
		return fhCounty;
	}
	public void setFhCounty(String fhCounty) {
		this.fhCounty = fhCounty;
	}
	public String getShProvince() {
		return shProvince;
	}
	public void setShProvince(String shProvince) {
		this.shProvince = shProvince;
	}
	public String getShCity() {
		return shCity;
	}
	public void setShCity(String shCity) {
		this.shCity = shCity;
	}
	public String getShCounty() {
		return shCounty;
	}
	public void setShCounty(String shCounty) {
		this.shCounty = shCounty;
	}
	public String getHzPhone() {
		return hzPhone;
	}
	public void setHzPhone(String hzPhone) {
		this.hzPhone = hzPhone;
	}
	public String getCysPhone() {
		return cysPhone;
	}
	public void setCysPhone(String cysPhone) {
		this.cysPhone = cysPhone;
	}
	public String getYsmsName() {
		return ysmsName;
	}
	public void setYsmsName(String ysmsName) {
		this.ysmsName = ysmsName;
	}
	public String getFblxName() {
		return fblxName;
	}
	public void setFblxName(String fblxName) {
		this.fblxName = fblxName;
	}
	public String getHwPackageName() {
		return hwPackageName;
	}
	public void setHwPackageName(String hwPackageName) {
		this.hwPackageName = hwPackageName;
	}
	public String getCarTypesName() {
		return carTypesName;
	}
	public void setCarTypesName(String carTypesName) {
		this.carTypesName = carTypesName;
	}
	public String getQsdyqName() {
		return qsdyqName;
	}
	public void setQsdyqName(String qsdyqName) {
		this.qsdyqName = qsdyqName;
	}
	public String getSfxyfpName() {
		return sfxyfpName;
	}
	public void setSfxyfpName(String sfxyfpName) {
		this.sfxyfpName = sfxyfpName;
	}
	public String getSfxytbName() {
		return sfxytbName;
	}
	public void setSfxytbName(String sfxytbName) {
		this.sfxytbName = sfxytbName;
	}
	public String getCarLongName() {
		return carLongName;
	}
	public void setCarLongName(String carLongName) {
		this.carLongName = carLongName;
	}
	public String getReadPeople() {
		return readPeople;
	}
	public void setReadPeople(String readPeople) {
		this.readPeople = readPeople;
	}
	public String getBjPeople() {
		return bjPeople;
	}
	public void setBjPeople(String bjPeople) {
		this.bjPeople = bjPeople;
	}
	public String getCreditScore() {
		return creditScore;
	}
	/**
	 * Accepts null, which replaces the default of "100" and makes getCreditScore return null
	 * afterwards.
	 */
	public void setCreditScore(String creditScore) {
		this.creditScore = creditScore;
	}
	public String getSendNumber() {
		return sendNumber;
	}
	public void setSendNumber(String sendNumber) {
		this.sendNumber = sendNumber;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getGpsType() {
		return gpsType;
	}
	public void setGpsType(String gpsType) {
		this.gpsType = gpsType;
	}
	public String getFhgps() {
		return fhgps;
	}
	public void setFhgps(String fhgps) {
		this.fhgps = fhgps;
	}
	public String getShgps() {
		return shgps;
	}
	public void setShgps(String shgps) {
		this.shgps = shgps;
	}
	
	/**
	 * Joins the receiving province, city, county and street address by plain string concatenation
	 * with no separator; for example, parts A, B, C and D give ABCD. A null part becomes the text
	 * null in the result, so all four should be set first.
	 */
	public String showShDz(){//收货地址
		return this.shProvince+this.shCity+this.shCounty+this.shAddress;
	}
	public String getBxgsName() {
		return bxgsName;
	}
	public void setBxgsName(String bxgsName) {
		this.bxgsName = bxgsName;
	}

	public String getHwqdDocUrl() {
		return hwqdDocUrl;
	}
	public void setHwqdDocUrl(String hwqdDocUrl) {
		this.hwqdDocUrl = hwqdDocUrl;
	}
	public String getHwqdPhoto3Url() {
		return hwqdPhoto3Url;
	}
	public void setHwqdPhoto3Url(String hwqdPhoto3Url) {
		this.hwqdPhoto3Url = hwqdPhoto3Url;
	}
	public String getHwqdPhoto2Url() {
		return hwqdPhoto2Url;
	}
	public void setHwqdPhoto2Url(String hwqdPhoto2Url) {
		this.hwqdPhoto2Url = hwqdPhoto2Url;
	}
	public String getHwqdPhoto1Url() {
		return hwqdPhoto1Url;
	}
	public void setHwqdPhoto1Url(String hwqdPhoto1Url) {
		this.hwqdPhoto1Url = hwqdPhoto1Url;
	}
	public String getHwPhoto5Url() {
		return hwPhoto5Url;
	}
	public void setHwPhoto5Url(String hwPhoto5Url) {
		this.hwPhoto5Url = hwPhoto5Url;
	}
	public String getHwPhoto4Url() {
		return hwPhoto4Url;
	}
	public void setHwPhoto4Url(String hwPhoto4Url) {
		this.hwPhoto4Url = hwPhoto4Url;
	}
	public String getHwPhoto3Url() {
		return hwPhoto3Url;
	}
	public void setHwPhoto3Url(String hwPhoto3Url) {
		this.hwPhoto3Url = hwPhoto3Url;
	}
	public String getHwPhoto2Url() {
		return hwPhoto2Url;
	}
	public void setHwPhoto2Url(String hwPhoto2Url) {
		this.hwPhoto2Url = hwPhoto2Url;
	}
	public String getHwPhoto1Url() {
		return hwPhoto1Url;
	}
	public void setHwPhoto1Url(String hwPhoto1Url) {
		this.hwPhoto1Url = hwPhoto1Url;
	}
}
