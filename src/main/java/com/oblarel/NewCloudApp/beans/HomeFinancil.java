package com.oblarel.NewCloudApp.beans;

/**
 * One FinancilIndexSheet line (ASID, LineID, LineName, LineNumber, Amount, InitalAmount).
 */
public class HomeFinancil extends BSModel.ValueBean {
}
