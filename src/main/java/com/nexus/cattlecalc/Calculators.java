/*
 * Static calculators that each read their inputs from SharedPreferences, compute one result and
 * commit it under another key, so one method's output becomes a later method's input and the
 * caller must run them in dependency order. In the cost-of-gain chain, days on feed comes first,
 * then the corn, roughage and supplement costs, then feed cost, then feed and purchase interest,
 * then total interest, yardage and miscellaneous, then total cost of gain and cost per pound. For
 * futures, cacheFuturesData stores scraped contract close prices, and
 * fedCattleCMEContractDateAndPrice later picks the contract month that covers the finish date.
 * Invalid or missing inputs write 0 rather than leaving an old result in place.
 */
package com.nexus.cattlecalc;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class Calculators {
	/**
	 * Key of a string set listing every cached contract; each listed string is itself a preference
	 * key, the contract month start in epoch milliseconds, whose value is that contract's close
	 * price as text.
	 */
	private static final String 
	CACHED_FUTURES_DATA = "futuresData";
	/**
	 * Parses contract month cells such as "Dec '24" into the first day of that month at local
	 * midnight; two-digit years are read relative to the 2050 pivot, so they land in 2000 through
	 * 2099.
	 */
	public static final DateTimeFormatter fmt = new DateTimeFormatterBuilder()
    .appendMonthOfYearText()
    .appendLiteral(" \'")
    .appendTwoDigitYear(2050)
    .toFormatter();
	/** Saving the Shared Preference Keys */
	public static final String
	FED_CATTLE_PURCHASE_PRICE = "fedCattleCalfPurchasePrice",
	FED_CATTLE_CME_CONTRACT_PRICE = "fedCattleCMEContractPrice",
	FED_CATTLE_CME_CONTRACT_DATE = "fedCattleCMEContractDate",
	FED_CATTLE_PLUS_OR_MINUS_BASIS = "fedCattlePlusOrMinusBasis",
	FED_CATTLE_DAYS_ON_FEED = "fedCattleDaysOnFeed",
	FED_CATTLE_PROFIT_PER_HEAD = "fedCattleProfitPerHead",
	FED_CATTLE_STARTING_WEIGHT = "fedCattleStartingWeight",
	FED_CATTLE_FINISH_WEIGHT = "fedCattleFinishWeight",
	FED_CATTLE_AVERAGE_DAILY_GAIN = "fedCattleAverageDailyGain",
	FED_CATTLE_COST_OF_GAIN = "fedCattleCostOfGain",
	FED_CATTLE_PURCHASE_DATE = "fedCattlePurchaseDate",
	FED_CATTLE_CME_CONTRACT_PRICE_LOOKUP = "fedCattleCMEContractPriceLookup",
	
	COST_OF_GAIN_AVERAGE_DAILY_GAIN = "fedCattle:costOfGain:averageDailyGain",
	COST_OF_GAIN_CORN_COST = "fedCattle:costOfGain:cornCost",
	COST_OF_GAIN_CORN_COST_PER_BUSHEL = "fedCattle:costOfGain:cornCostPerBushel",
	COST_OF_GAIN_CORN_NUMBER_OF_BUSHELS = "fedCattle:costOfGain:cornNumberOfBushels",
	COST_OF_GAIN_COST_OF_GAIN_PER_POUND = "fedCattle:costOfGain:costOfGainPerPound",
	COST_OF_GAIN_DAYS_ON_FEED = "fedCattle:costOfGain:daysOnFeed",
	COST_OF_GAIN_DEATH_LOSS = "fedCattle:costOfGain:deathLoss",
	COST_OF_GAIN_FEED_COST = "fedCattle:costOfGain:feedCost",
	COST_OF_GAIN_FEED_INTEREST = "fedCattle:costOfGain:feedInterest",
	COST_OF_GAIN_FINISH_WEIGHT = "fedCattle:costOfGain:FinishWeight",
	COST_OF_GAIN_FREIGHT = "fedCattle:costOfGain:freight",
	COST_OF_GAIN_INTEREST_RATE = "fedCattle:costOfGain:interestRate",
	COST_OF_GAIN_MISCELLANEOUS_TOTAL = "fedCattle:costOfGain:miscellaneousTotal",
	COST_OF_GAIN_MARKETING = "fedCattle:costOfGain:marketing",
	COST_OF_GAIN_PROCESSING_AND_MEDICINE = "fedCattle:costOfGain:processingAndMedicine",
	COST_OF_GAIN_PURCHASE_PRICE = "fedCattle:costOfGain:purchasePrice",
	COST_OF_GAIN_PURCHASE_INTEREST = "fedCattle:costOfGain:purchaseInterest",
	COST_OF_GAIN_STARTING_WEIGHT = "fedCattle:costOfGain:startingWeight",
	COST_OF_GAIN_ROUGHAGE_COST = "fedCattle:costOfGain:roughageCost",
	COST_OF_GAIN_ROUGHAGE_COST_PER_POUND = "fedCattle:costOfGain:roughageCostPerPound",
	COST_OF_GAIN_ROUGHAGE_NUMBER_OF_POUNDS = "fedCattle:costOfGain:roughageNumberOfPounds",
	COST_OF_GAIN_SUPPLEMENTS_COST = "fedCattle:costOfGain:supplementsCost",
	COST_OF_GAIN_SUPPLEMENTS_COST_PER_DAY = "fedCattle:costOfGain:supplementsCostPerDay",
	COST_OF_GAIN_TOTAL_COST_OF_GAIN = "fedCattle:costOfGain:totalCostOfGain",
	COST_OF_GAIN_TOTAL_INTEREST = "fedCattle:costOfGain:totalInterest",
	COST_OF_GAIN_YARDAGE_COST = "fedCattle:costOfGain:yardageCost",
	COST_OF_GAIN_YARDAGE_COST_PER_DAY = "fedCattle:costOfGain:yardageCostPerDay",
	
	COMPOUND_INTEREST_PRINCIPAL = "compoundInterest:principal",
	COMPOUND_INTEREST_RATE = "compoundInterest:interestRate",
	COMPOUND_INTEREST_NUMBER_OF_MONTHS = "compoundInterest:numberOfMonths",
	COMPOUND_INTEREST_TOTAL_INTEREST = "compoundInterest:totalInterest",
	COMPOUND_INTEREST_TOTAL_PAYMENTS = "compoundInterest:totalPayments",
	COMPOUND_INTEREST_MONTHLY_PAYMENT = "compoundInterest:monthlyPayment";
	
	/**
	 * Estimates the finish date from weights and daily gain, then finds the earliest cached
	 * contract month that still covers it, and stores that month and its close price as the lookup
	 * values used by fedCattlePurchasePrice.
	 */
	public static void fedCattleCMEContractDateAndPrice(SharedPreferences settings) {		
		float startingWeight = settings.getFloat(FED_CATTLE_STARTING_WEIGHT, 0);
		float finishWeight = settings.getFloat(FED_CATTLE_FINISH_WEIGHT, 0);
		float averageDailyGain = settings.getFloat(FED_CATTLE_AVERAGE_DAILY_GAIN, 0);
		long purchaseDateMillis = settings.getLong(FED_CATTLE_PURCHASE_DATE, 0);
		DateTime purchaseDate;
		// A stored purchase date of 0 means none was entered, so the estimate runs from today.
		if (purchaseDateMillis == 0) {
			purchaseDate = DateTime.now();
		} else {
			purchaseDate = new DateTime(purchaseDateMillis);
		}
		Editor editor = settings.edit();
		
		// Both lookup outputs are zeroed so a stale contract is not shown; the long casts also
		// treat a weight below 1 as missing.
		if ((long) startingWeight == 0 || (long) finishWeight == 0 || averageDailyGain == 0 || finishWeight < startingWeight) {
			editor.putLong(FED_CATTLE_CME_CONTRACT_DATE, 0);
			editor.putFloat(FED_CATTLE_CME_CONTRACT_PRICE_LOOKUP, 0);
			editor.commit();
			return;
		}
		
		// Days are truncated to whole days: start 600, finish 1300 and gain 3.5 give 700 / 3.5 =
		// 200 days added to the purchase date.
		int daysToFinish = (int) ((finishWeight - startingWeight) / averageDailyGain);
		DateTime finishDate = purchaseDate.plusDays(daysToFinish);		
		Set<String> cachedData = settings.getStringSet(CACHED_FUTURES_DATA,new TreeSet<String>());
		// Keys are compared as numbers so the loop visits contracts from earliest to latest month;
		// a key that is not a number makes parseLong throw.
		Set<String> sortedUnits = new TreeSet<String>(new Comparator<String>()
		{
		    @Override
			public int compare(String a, String b)
		    {
		        long x = Long.parseLong(a);
		        long y = Long.parseLong(b);
		        if (x == y)
		            return 0;
		        return (x < y) ? -1 : 1;
		    }
		});
		
		sortedUnits.addAll(cachedData);
		String priceOut = null;
		DateTime dateOut = null;
		
		for (String key:sortedUnits) {
			
			DateTime current = new DateTime(Long.parseLong(key));		
			// A contract covers any finish date up to the first day of the following month: a
			// December 2024 contract gives January 1, 2025, so a December 20 finish selects it,
			// while a January 5 finish moves on to the next contract.
			DateTime nextMonthStart = current.plusMonths(1).dayOfMonth().withMinimumValue();
						
			if (nextMonthStart.getMillis() >= finishDate.getMillis()) {
				dateOut = current;				
				// The close price was stored under the same millisecond key by cacheFuturesData;
				// it is null if that entry is gone.
				priceOut = settings.getString(key,null);
				break;
			}
		}
		
		// No cached contract reaches the finish date, so the date is cleared to 0.
		if (dateOut == null) {
			editor.putLong(FED_CATTLE_CME_CONTRACT_DATE, 0);
		} else {
			editor.putLong(FED_CATTLE_CME_CONTRACT_DATE, dateOut.getMillis());
		}
		
		if (priceOut != null) {
			// parseFloat throws if the scraped close text is not a plain number, which aborts the
			// method before commit.
			editor.putFloat(FED_CATTLE_CME_CONTRACT_PRICE_LOOKUP, Float.parseFloat(priceOut));
		} else {
			editor.putFloat(FED_CATTLE_CME_CONTRACT_PRICE_LOOKUP, 0);
		}
		
		editor.commit();	
	}
	
	/**
	 * Scrapes LIVE CATTLE rows from a quotes page into preferences, replacing whatever was cached
	 * before.
	 */
	public static void cacheFuturesData(SharedPreferences settings, Document doc) {
		Editor editor = settings.edit();
		// The old entries are removed and committed first, so months that have dropped off the
		// page do not linger.
		clearCachedFutures(settings);
		Set<String> cachedUnits = new TreeSet<String>();
		// Matches every table row whose text contains the phrase, ignoring case.
		Elements liveCattle = doc.select("tr:contains(LIVE CATTLE)");
		
		for (Element e: liveCattle) {
			
			Log.i("Span.text", e.text());
			
			// Each matched row must have at least six cells, in the order month, last updated,
			// close, high, low, change; a row with fewer is skipped.
			Elements contractValues = e.select("td");
			if (contractValues.size() < 6) {
				continue;
			}
			
			Log.i(e.text()+ " Month: ", contractValues.get(0).text());
			Log.i(e.text()+" Last Updated: ", contractValues.get(1).text());
			Log.i(e.text()+" Close: ", contractValues.get(2).text());
			Log.i(e.text()+" High: ", contractValues.get(3).text());
			Log.i(e.text()+" Low: ", contractValues.get(4).text());
			Log.i(e.text()+" Change: ", contractValues.get(5).text());
			
			// A month cell that does not fit fmt throws here, leaving nothing new cached because
			// the commit below is never reached.
			DateTime date = fmt.parseDateTime(contractValues.get(0).text());
			
			// Two rows for the same month share one key, so the later row's close price wins and
			// the set holds the key once.
			editor.putString(Long.toString(
				date.getMillis()), contractValues.get(2).text()
			);
			cachedUnits.add(Long.toString(date.getMillis()));
		}
				
		editor.putStringSet(CACHED_FUTURES_DATA, cachedUnits);
		editor.commit();
	}
	
	/**
	 * Removes every cached contract entry and the list of them, and also resets the manually
	 * entered contract price to 0 so fedCattlePurchasePrice falls back to the looked-up price.
	 */
	public static void clearCachedFutures(SharedPreferences settings) {
		Editor editor = settings.edit();
		editor.putFloat(FED_CATTLE_CME_CONTRACT_PRICE, 0);
		Set<String> cachedUnits = settings.getStringSet(CACHED_FUTURES_DATA, new TreeSet<String>());
		
		for (String key: cachedUnits) {
			editor.remove(key);
		}
		
		editor.remove(CACHED_FUTURES_DATA);
		editor.commit();
	}
	
	/**
	 * Stores fractional days on feed for the fed cattle inputs, e.g. (1300 - 600) / 3.5 = 200; a
	 * zero input, a negative gain or a finish weight below the start stores 0.
	 */
	public static void fedCattleDaysOnFeed(SharedPreferences settings) {
		float startingWeight = settings.getFloat(FED_CATTLE_STARTING_WEIGHT, 0);
		float finishWeight = settings.getFloat(FED_CATTLE_FINISH_WEIGHT, 0);
		float averageDailyGain = settings.getFloat(FED_CATTLE_AVERAGE_DAILY_GAIN, 0);
		Editor editor = settings.edit();
		
		if (startingWeight == 0 || finishWeight == 0 || averageDailyGain == 0 || startingWeight > finishWeight || averageDailyGain <= 0) {
			editor.putFloat(FED_CATTLE_DAYS_ON_FEED, 0);
			editor.commit();
			return;
		}
		
		float daysToFinish = (finishWeight - startingWeight) / averageDailyGain;
		
		editor.putFloat(FED_CATTLE_DAYS_ON_FEED, daysToFinish);
		editor.commit();
	}
	
	/**
	 * Same calculation as fedCattleDaysOnFeed on the cost-of-gain inputs; its output feeds the
	 * supplement, yardage and interest methods, so it must run before them.
	 */
	public static void fedCattleCostOfGainDaysOnFeed(SharedPreferences settings) {
		float startingWeight = settings.getFloat(COST_OF_GAIN_STARTING_WEIGHT, 0);
		float finishWeight = settings.getFloat(COST_OF_GAIN_FINISH_WEIGHT, 0);
		float averageDailyGain = settings.getFloat(COST_OF_GAIN_AVERAGE_DAILY_GAIN, 0);
		Editor editor = settings.edit();
		
		if (startingWeight == 0 || finishWeight == 0 || averageDailyGain == 0 || startingWeight > finishWeight || averageDailyGain < 0) {
			editor.putFloat(COST_OF_GAIN_DAYS_ON_FEED, 0);
			editor.commit();
			return;
		}
		
		float daysToFinish = (finishWeight - startingWeight) / averageDailyGain;
		
		editor.putFloat(COST_OF_GAIN_DAYS_ON_FEED, daysToFinish);
		editor.commit();
	}
	
	/**
	 * Works backward from the expected sale value to the most that can be paid per 100 lb of
	 * starting weight while keeping the target profit per head.
	 */
	public static void fedCattlePurchasePrice(SharedPreferences settings) {
		float startingWeight = settings.getFloat(FED_CATTLE_STARTING_WEIGHT, 0);
		float finishWeight = settings.getFloat(FED_CATTLE_FINISH_WEIGHT, 0);
		float averageDailyGain = settings.getFloat(FED_CATTLE_AVERAGE_DAILY_GAIN, 0);
		float profitPerHead = settings.getFloat(FED_CATTLE_PROFIT_PER_HEAD, 0);
		float plusOrMinusBasis = settings.getFloat(FED_CATTLE_PLUS_OR_MINUS_BASIS, 0);
		float cmeContractPrice = settings.getFloat(FED_CATTLE_CME_CONTRACT_PRICE, 0);
		float costOfGain = settings.getFloat(FED_CATTLE_COST_OF_GAIN, 0);
		
		// A manually entered contract price takes precedence; 0 falls back to the price chosen by
		// fedCattleCMEContractDateAndPrice.
		if (cmeContractPrice == 0) {
			cmeContractPrice = settings.getFloat(FED_CATTLE_CME_CONTRACT_PRICE_LOOKUP, 0);
		}
		Editor editor = settings.edit();
				
		// Basis and profit per head may be 0 and are not checked; a zero weight, gain, price or
		// cost of gain, or a finish weight below the start, stores 0.
		if (startingWeight == 0 || finishWeight == 0 || averageDailyGain == 0 || cmeContractPrice == 0 || costOfGain == 0 || startingWeight > finishWeight || averageDailyGain < 0) {
			editor.putFloat(FED_CATTLE_PURCHASE_PRICE, 0);
			editor.commit();
			return;
		}
		
		float cwDivider = 0.01F;
		float dressingPercentage = 0.98F;
		// Sale value is finish hundredweight times 0.98 times (contract price plus basis), less
		// gained pounds times cost of gain, less profit, divided by starting hundredweight: finish
		// 1300, start 600, price 120, basis 0, cost 0.80, profit 0 give (1528.80 - 560) / 6 =
		// 161.47.
		float purchasePrice = (cwDivider * finishWeight * dressingPercentage * (cmeContractPrice + plusOrMinusBasis) - ((finishWeight-startingWeight) * costOfGain) - profitPerHead)/(cwDivider * startingWeight);
				
		editor.putFloat(FED_CATTLE_PURCHASE_PRICE, purchasePrice);
		editor.commit();
	}
	
	/**
	 * Unset inputs read as 0, so the product and the stored cost are 0 rather than an error.
	 */
	public static void cornCost(SharedPreferences settings) {
		float cornNumberOfBushels = settings.getFloat(COST_OF_GAIN_CORN_NUMBER_OF_BUSHELS, 0);
		float cornCostPerBushel = settings.getFloat(COST_OF_GAIN_CORN_COST_PER_BUSHEL, 0);
		float cornCost = cornNumberOfBushels * cornCostPerBushel;
		Editor editor = settings.edit();
		editor.putFloat(COST_OF_GAIN_CORN_COST, cornCost);
		editor.commit();
	}
	
	public static void roughageCost(SharedPreferences settings) {
		float roughageNumberOfPounds = settings.getFloat(COST_OF_GAIN_ROUGHAGE_NUMBER_OF_POUNDS, 0);
		float roughageCostPerPound = settings.getFloat(COST_OF_GAIN_ROUGHAGE_COST_PER_POUND, 0);
		float roughageCost = roughageNumberOfPounds * roughageCostPerPound;
		Editor editor = settings.edit();
		editor.putFloat(COST_OF_GAIN_ROUGHAGE_COST, roughageCost);
		editor.commit();
	}
	
	/**
	 * Reads the cost-of-gain days on feed, so fedCattleCostOfGainDaysOnFeed must have run first.
	 */
	public static void supplementsCost(SharedPreferences settings) {
		float daysOnFeed = settings.getFloat(COST_OF_GAIN_DAYS_ON_FEED, 0);
		float supplementsCostPerDay = settings.getFloat(COST_OF_GAIN_SUPPLEMENTS_COST_PER_DAY, 0);
		float supplementsCost = supplementsCostPerDay * daysOnFeed;
		Editor editor = settings.edit();
		editor.putFloat(COST_OF_GAIN_SUPPLEMENTS_COST, supplementsCost);
		editor.commit();
	}
	
	/**
	 * Sums the three stored feed components, so cornCost, roughageCost and supplementsCost must
	 * run before this.
	 */
	public static void fedCattleCostOfGainFeedCost(SharedPreferences settings) {
		float cornCost = settings.getFloat(COST_OF_GAIN_CORN_COST, 0);
		float roughageCost = settings.getFloat(COST_OF_GAIN_ROUGHAGE_COST, 0);
		float supplementsCost = settings.getFloat(COST_OF_GAIN_SUPPLEMENTS_COST, 0);
		float feedCost = cornCost + roughageCost + supplementsCost;
		Editor editor = settings.edit();
		editor.putFloat(COST_OF_GAIN_FEED_COST, feedCost);
		editor.commit();
	}
	
	public static void feedInterest(SharedPreferences settings) {
		float interestRate = settings.getFloat(COST_OF_GAIN_INTEREST_RATE, 0);
		float feedCost = settings.getFloat(COST_OF_GAIN_FEED_COST, 0);
		float daysOnFeed = settings.getFloat(COST_OF_GAIN_DAYS_ON_FEED, 0);
		float feedInterest;
		
		if (interestRate != 0 && feedCost != 0 && daysOnFeed != 0)  {
			Editor editor = settings.edit();
			// Charges interest on half the feed cost for the feeding period: feed cost 400, 200
			// days and 6% give 200 × (200/365) × 0.06 = 6.58.
			feedInterest = (feedCost/2 * (daysOnFeed/365) * (interestRate/100));
			editor.putFloat(COST_OF_GAIN_FEED_INTEREST, feedInterest);
			editor.commit();
		} else {
			Editor editor = settings.edit();
			editor.putFloat(COST_OF_GAIN_FEED_INTEREST, 0);
			editor.commit();
		}
	}
	
	public static void purchaseInterest(SharedPreferences settings) {
		float purchasePrice = settings.getFloat(COST_OF_GAIN_PURCHASE_PRICE, 0);
		float startingWeight = settings.getFloat(COST_OF_GAIN_STARTING_WEIGHT, 0);
		float interestRate = settings.getFloat(COST_OF_GAIN_INTEREST_RATE, 0);
		float daysOnFeed = settings.getFloat(COST_OF_GAIN_DAYS_ON_FEED, 0);
		Editor editor = settings.edit();
		
		if (purchasePrice == 0 || startingWeight == 0 || daysOnFeed == 0 || interestRate == 0) {
			editor.putFloat(COST_OF_GAIN_PURCHASE_INTEREST, 0);
			editor.commit();
			return;
		}
		
		// Purchase price is per 100 lb, so it is scaled by starting hundredweight: 161.47 × 6 =
		// 968.80, × 200/365 × 0.06 = 31.85.
		float computedPurchaseInterest = purchasePrice * (startingWeight/100) * (daysOnFeed/365) * (interestRate/100);
		
		editor.putFloat(COST_OF_GAIN_PURCHASE_INTEREST, computedPurchaseInterest);
		editor.commit();
	}
	
	/**
	 * Must follow feedInterest and purchaseInterest, which write the two parts it adds.
	 */
	public static void fedCattleTotalInterest(SharedPreferences settings) {
		float feedInterest = settings.getFloat(COST_OF_GAIN_FEED_INTEREST, 0);
		float purchaseInterest = settings.getFloat(COST_OF_GAIN_PURCHASE_INTEREST, 0);
		float computedTotalInterest = feedInterest + purchaseInterest;		
		Editor editor = settings.edit();
		editor.putFloat(COST_OF_GAIN_TOTAL_INTEREST, computedTotalInterest);
		editor.commit();
	}
	
	/**
	 * Depends on the cost-of-gain days on feed being computed first.
	 */
	public static void yardageCost(SharedPreferences settings) {
		float yardageCostPerDay = settings.getFloat(COST_OF_GAIN_YARDAGE_COST_PER_DAY, 0);
		float daysOnFeed = settings.getFloat(COST_OF_GAIN_DAYS_ON_FEED, 0);
		float yardageCost = yardageCostPerDay * daysOnFeed;
		Editor editor = settings.edit();
		editor.putFloat(COST_OF_GAIN_YARDAGE_COST, yardageCost);
		editor.commit();
	}
	
	public static void miscellaneousCost(SharedPreferences settings) {
		float processingAndMedicine = settings.getFloat(COST_OF_GAIN_PROCESSING_AND_MEDICINE, 0);
		float deathLoss = settings.getFloat(COST_OF_GAIN_DEATH_LOSS, 0);
		float freight = settings.getFloat(COST_OF_GAIN_FREIGHT, 0);
		float marketing = settings.getFloat(COST_OF_GAIN_MARKETING, 0);
		float miscellaneousCost = processingAndMedicine + deathLoss + freight + marketing;
		Editor editor = settings.edit();
		editor.putFloat(COST_OF_GAIN_MISCELLANEOUS_TOTAL, miscellaneousCost);
		editor.commit();
	}
	
	/**
	 * Sums feed, yardage, interest and miscellaneous totals, so each producer must run first or
	 * its stale or zero value is added.
	 */
	public static void costOfGain(SharedPreferences settings) {
		float feedCost = settings.getFloat(COST_OF_GAIN_FEED_COST, 0);
		float yardageCost = settings.getFloat(COST_OF_GAIN_YARDAGE_COST, 0);
		float totalInterest = settings.getFloat(COST_OF_GAIN_TOTAL_INTEREST, 0);
		float miscellaneousTotal = settings.getFloat(COST_OF_GAIN_MISCELLANEOUS_TOTAL, 0);
		
		float costOfGain = feedCost + yardageCost + totalInterest + miscellaneousTotal; 
		Editor editor = settings.edit();
		editor.putFloat(COST_OF_GAIN_TOTAL_COST_OF_GAIN, costOfGain);
		editor.commit();
	}
	
	/**
	 * Spreads the total cost over the pounds gained; average daily gain is only checked for zero
	 * and does not enter the result.
	 */
	public static void costOfGainPerPound(SharedPreferences settings) {
		float totalCostOfGain = settings.getFloat(COST_OF_GAIN_TOTAL_COST_OF_GAIN, 0);
		float startingWeight = settings.getFloat(COST_OF_GAIN_STARTING_WEIGHT, 0);
		float finishWeight = settings.getFloat(COST_OF_GAIN_FINISH_WEIGHT, 0);
		float averageDailyGain = settings.getFloat(COST_OF_GAIN_AVERAGE_DAILY_GAIN, 0);
		
		Editor editor = settings.edit();
		
		if (totalCostOfGain == 0 || startingWeight == 0 || finishWeight == 0 || averageDailyGain == 0) {
			editor.putFloat(COST_OF_GAIN_COST_OF_GAIN_PER_POUND, 0);
			editor.commit();
			return;
		}
		
		if (startingWeight > finishWeight) {
			editor.putFloat(COST_OF_GAIN_COST_OF_GAIN_PER_POUND, 0);
			editor.commit();
			return;
		}
		
		// A total of 560 over 1300 - 600 = 700 lb gained gives 0.80 per pound.
		float costOfGainPerPound = totalCostOfGain / (finishWeight - startingWeight);
		
		editor.putFloat(COST_OF_GAIN_COST_OF_GAIN_PER_POUND, costOfGainPerPound);
		editor.commit();
	}
	
	/**
	 * Computes a level monthly loan payment, the total repaid and the interest part from
	 * principal, annual percent rate and term in months.
	 */
	public static void totalCompoundInterest(SharedPreferences settings) {
		float principal = settings.getFloat(COMPOUND_INTEREST_PRINCIPAL, 0);
		float interest = settings.getFloat(COMPOUND_INTEREST_RATE, 0);
		float numberOfMonths = settings.getFloat(COMPOUND_INTEREST_NUMBER_OF_MONTHS, 0);
		
		Editor editor = settings.edit();
		
		if (numberOfMonths == 0) {
			editor.putFloat(COMPOUND_INTEREST_TOTAL_INTEREST, 0);
			editor.putFloat(COMPOUND_INTEREST_TOTAL_PAYMENTS, 0);
			editor.putFloat(COMPOUND_INTEREST_MONTHLY_PAYMENT, 0);
			editor.commit();
			return;
		}
		
		// The annual percent becomes a monthly fraction: 6 gives 0.06 / 12 = 0.005.
		double rate = (interest/100.0) / 12;
		
		double monthlyPayment;
		
		if (interest != 0) {
			double base = 1 + rate;
			// Amortized payment r·P / (1 − (1+r)^−n) with the term truncated to whole months:
			// 10000 at 6% over 12 months gives 50 / 0.058095 = 860.66, totalling 10327.97 with
			// 327.97 interest.
			monthlyPayment = rate * principal / (1 - Math.pow(base, (int) numberOfMonths * -1));
		} else {
			// With no interest the principal is split evenly, e.g. 1200 over 12 months is 100 a
			// month.
			monthlyPayment = principal / numberOfMonths;
		}
		
		double computedTotalPayments = (int) numberOfMonths * monthlyPayment;
		double computedTotalInterest = computedTotalPayments - principal;
		
		// Negative totals, e.g. from a negative principal, are stored as 0.
		if (computedTotalPayments < 0) {
			computedTotalPayments = 0;
		}
		
		if (computedTotalInterest < 0) {
			computedTotalInterest = 0;
		}
		
		editor.putFloat(COMPOUND_INTEREST_TOTAL_INTEREST, (float) computedTotalInterest);
		editor.putFloat(COMPOUND_INTEREST_TOTAL_PAYMENTS, (float) computedTotalPayments);
		editor.putFloat(COMPOUND_INTEREST_MONTHLY_PAYMENT, (float) monthlyPayment);
		editor.commit();
	}
}
