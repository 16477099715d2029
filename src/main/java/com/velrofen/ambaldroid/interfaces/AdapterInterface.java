/*
 * Has twelve overloads of setadaptertitle, each taking the title first, and eleven of them also
 * take one or two beans. The compiler picks an overload from the static types of the arguments, so
 * passing a null bean needs a cast to choose one.
 */
package com.velrofen.ambaldroid.interfaces;

import com.velrofen.ambaldroid.bean.AlertDetail;
import com.velrofen.ambaldroid.bean.AstroObj;
import com.velrofen.ambaldroid.bean.BookNewCarDetails;
import com.velrofen.ambaldroid.bean.CompareCarsDtls;
import com.velrofen.ambaldroid.bean.CompareNewCar;
import com.velrofen.ambaldroid.bean.ComparedCarsdtls2;
import com.velrofen.ambaldroid.bean.EnquiryBean;
import com.velrofen.ambaldroid.bean.Mileage;
import com.velrofen.ambaldroid.bean.MyCarDetails;
import com.velrofen.ambaldroid.bean.NewCarFilterBean;
import com.velrofen.ambaldroid.bean.ServiceBookingDtls;
import com.velrofen.ambaldroid.bean.Tips;

/**
 * Navigation: asks the activity to show the screen named by the title, with the bean it needs.
 */
public interface AdapterInterface {
	void setadaptertitle(String adapterTitle);

	void setadaptertitle(String adapterTitle, CompareNewCar carDetail);

	void setadaptertitle(String adapterTitle, NewCarFilterBean filterBean);

	void setadaptertitle(String adapterTitle, EnquiryBean enquirybean);

	void setadaptertitle(String adapterTitle, Tips tip);

	void setadaptertitle(String adapterTitle, MyCarDetails details);

	void setadaptertitle(String adapterTitle, Mileage mileage);

	void setadaptertitle(String adapterTitle, AstroObj obj);

	void setadaptertitle(String adapterTitle, AlertDetail details);

	void setadaptertitle(String adapterTitle, BookNewCarDetails details);

	void setadaptertitle(String adapterTitle, ServiceBookingDtls details);

	/**
	 * This is the only two-bean form: both compared cars travel together, the first as
	 * CompareCarsDtls and the second as ComparedCarsdtls2.
	 */
	void setadaptertitle(String adapterTitle, CompareCarsDtls details, ComparedCarsdtls2 details2);
}
