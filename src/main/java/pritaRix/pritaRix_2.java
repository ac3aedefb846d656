/*
 * Reads the first sheet of an .xls workbook into a map from lowercased header text to that
 * column's cell strings, and writes such a map back out as one sheet with sorted headers, using
 * the jxl library. Maps come from readExcel or the createExcelHeader builders and go to
 * getListByName, dumpMap and exportToExcel, and clearExcelMap empties them. The map holds shared
 * list references, so clearing must follow any export that still reads them.
 */
package pritaRix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class pritaRix_2
{

	/**
	 * 创建excel表头
	 * @param key
	 * @return
	 */
	public static Map <String, List> createExcelHeader2(String key[], List[] value)
	{
		Map <String, List> map = new HashMap <String, List>();
		// Pairs key[x] with value[x]; value needs at least key.length entries, and a repeated key
		// keeps the last list given for it.
		for (int x = 0; x < key.length; x++)
		{
			map.put(key[x], value[x]);
		}
		return map;

	}
	/**
	 * 创建excel表头
	 * @param key
	 * @return
	 */
	public static Map <String, List> createExcelHeader(String key[])
	{
		Map <String, List> map = new HashMap <String, List>();
		for (int x = 0; x < key.length; x++)
		{
			// With null lists, exportToExcel writes only a header cell per name, as main does for
			// a, b, c.
			map.put(key[x], null);
		}
		return map;

	}
	/**
	 * 读excel文件，用map，key是表头，val是对应列
	 * @param excelPath
	 * @return
	 */
	public static Map <String, List> readExcel(String excelPath)
	{
		Map <String, List> map = null;
		try
		{
			
			List<String> allVal = null;
			Workbook book = Workbook.getWorkbook(new File(excelPath));
			Sheet sheet = book.getSheet(0);
			Cell[] header = sheet.getRow(0);
			int rowno = 0, colno = 0;
			/**
			 * 取表头判空
			 */
			if (header.length > 0)
			{
				// An empty first row returns null, the same result as a read failure, so callers
				// must check for null.
				map = new HashMap <String, List>();
			}
			else
			{
				book.close();
				return map;
			}
			for (colno = 0; colno < header.length; colno++)
			{
				Cell[] column = sheet.getColumn(colno);
				// A column holding only its header gets no key at all; cells are read from row 1
				// down to the column's last filled row.
				if (column.length > 1)
				{
					allVal = new ArrayList <String>();
					for (rowno = 1; rowno < column.length; rowno++)
					{
						allVal.add(column[rowno].getContents());
					}
					// Keys are lowercased, so headers Name and NAME collide and the later column
					// replaces the earlier one.
					map.put(header[colno].getContents().toLowerCase(), allVal);
				}

			}
			book.close();
		}
		catch (BiffException e)
		{
			// Read errors are only printed, so the returned map is null or partly filled.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 输出map内容
	 * @param map
	 */
	public static void dumpMap(Map <String, List> map)
	{
		for (Map.Entry <String, List> item : map.entrySet())
		{
			System.out.println("key=" + item.getKey());
			if (item.getValue() == null)
				continue;
			for (int i = 0; i < item.getValue().size(); i++)
			{
				System.out.println("\t\t val=" + item.getValue().get(i).toString());
			}

		}
	}

	public static List getListByName(Map <String, List> map, String listName)
	{
		for (Map.Entry <String, List> item : map.entrySet())
		{
			// Both sides are trimmed and compared case-insensitively, so number finds a header
			// read as Number; the first match in hash order wins, and no match returns null.
			if (item.getKey().trim().equalsIgnoreCase(listName.trim()))
			{
				return item.getValue();
			}
		}
		return null;
	}
	/**
	 * 清空map
	 * @param map
	 */
	public static void clearExcelMap(Map <String, List> map)
	{
		for (Map.Entry <String, List> item : map.entrySet())
		{
			// Lists are emptied in place, which also empties them for any other holder of the same
			// references.
			if (item.getValue() != null)
				item.getValue().clear();
		}
		map.clear();
	}
	/**
	 * 写excel
	 * 添加标题信息
	 * @param sheet
	 * @param column
	 * @param row
	 * @param s
	 * @throws RowsExceededException
	 * @throws WriteException
	 */
	private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException
	{
		sheet.addCell(new Label(column, row, s));
	} 
	/**
	 * 添加数字
	 * @param sheet
	 * @param column
	 * @param row
	 * @param i
	 * @throws WriteException
	 * @throws RowsExceededException
	 */
	private void addNumber(WritableSheet sheet, int column, int row, Integer i) throws WriteException, RowsExceededException
	{
		// Stores the int value as a numeric cell, so i must not be null.
		sheet.addCell(new jxl.write.Number(column, row, i.intValue()));
	}
	/**
	 * 添加label
	 * @param sheet
	 * @param column
	 * @param row
	 * @param s
	 * @throws WriteException
	 * @throws RowsExceededException
	 */
	static void addLabel(WritableSheet sheet, int column, int row, String s) throws WriteException, RowsExceededException
	{
		sheet.addCell(new Label(column, row, s));
	}

	/**
	 * 写入excel
	 * @param path
	 * @param map
	 * @return
	 * @throws IOException
	 * @throws WriteException
	 */
	public static boolean exportToExcel(String path, Map <String, List> map) throws IOException, WriteException
	{
		WritableWorkbook workbook = Workbook.createWorkbook(new File(path));
		WritableSheet sheet = workbook.createSheet("Sheet1", 0);
		Object[] key = map.keySet().toArray();
		int col = 0;
		int row = 0;
		List values = null;
		// 用namelist,是为了对excelheader进行排序
		ArrayList <String> nameList = new ArrayList <String>();
		for (int i = 0; i < key.length; i++)
		{
			nameList.add(key[i].toString());
		}
		// Sorting fixes the column order: keys c, a, b go to columns 0, 1, 2 as a, b, c.
		Collections.sort(nameList);
		for (int i = 0; i < nameList.size(); i++)
		{
			String name = nameList.get(i);
			System.out.println("key=" + name);
			values = map.get(name);
			addLabel(sheet, col, row, name);
			if (values != null)
			{
				for (int y = 0; y < values.size(); y++)
				{
					// Values fill rows 1 onward under their header in row 0, each written as text
					// through toString.
					addLabel(sheet, col, y + 1, values.get(y).toString());
				}
			}
			col++;
		}
		// jxl needs write before close to save the cells; the method returns true or throws.
		workbook.write();
		workbook.close();
		return true;
	}

	/**
	 * @param args
	 * @throws IOException 
	 * @throws WriteException 
	 */
	public static void main(String[] args) throws IOException, WriteException
	{
		Map <String, List> m = readExcel("d:\\test.xls");
		if (m == null)
			throw new IOException("cannot read a header row from d:\\test.xls");
		List l = getListByName(m, "number");
		System.out.println("all numbers=" + l);
		for (int x = 0; l != null && x < l.size(); x++)
			System.out.println("\t\t==>" + l.get(x).toString());
		exportToExcel("d:\\test_wr.xls", m);
		// Clearing comes after export, since export reads these same lists.
		clearExcelMap(m);

		// 写excel
		exportToExcel("d:\\wr.xls", createExcelHeader(new String[] { "a", "b", "c" }));

	}
}
