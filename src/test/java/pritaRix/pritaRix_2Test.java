/*
 * Tests for pritaRix_2. They build maps from headers to column lists with createExcelHeader2,
 * write and read .xls workbooks through jxl, and capture System.out to check what is printed. In
 * the main test, exportToExcel first writes d:\test.xls, then main is run, and both its output and
 * the workbooks it writes are checked. The map, rows and printed helpers are shared by all the
 * tests.
 */
package pritaRix;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

// Runs in target/run (pom.xml), where main's d:\ file names land.
public class pritaRix_2Test
{
	/**
	 * Lets printed take lambdas that throw checked exceptions, which Runnable cannot.
	 */
	interface Job { void run() throws Exception; }

	// "k1,k2", "v1,v2", null -> k1=[v1, v2], k2=null
	static Map <String, List> map(String keys, String... values)
	{
		List[] lists = new List[values.length];
		for (int x = 0; x < values.length; x++)
			lists[x] = values[x] == null ? null : new ArrayList <String>(Arrays.asList(values[x].split(",")));
		return pritaRix_2.createExcelHeader2(keys.split(","), lists);
	}

	/**
	 * Joins each cell's contents with "|" and ends every row with a newline, so a sheet with rows
	 * a,b and c,d becomes "a|b|\nc|d|\n".
	 */
	static String rows(String path) throws Exception
	{
		Sheet sheet = Workbook.getWorkbook(new File(path)).getSheet(0);
		String out = "";
		for (int r = 0; r < sheet.getRows(); r++)
		{
			for (Cell cell : sheet.getRow(r))
				out += cell.getContents() + "|";
			out += "\n";
		}
		return out;
	}

	static String printed(Job job) throws Exception
	{
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush is on so everything printed reaches buf before the stream is swapped back.
		System.setOut(new PrintStream(buf, true));
		try
		{
			job.run();
		}
		finally
		{
			// Restoring in finally keeps later tests printing to the real console even when the
			// job throws.
			System.setOut(old);
		}
		// Removing carriage returns lets the assertions match on systems that end lines with \r\n.
		return buf.toString().replace("\r", "");
	}

	@Test
	public void mainPrintsNumbersAndWritesBothWorkbooks() throws Exception
	{
		pritaRix_2.exportToExcel("d:\\test.xls", map("Number,Name", "1,2", "x,y"));
		String out = printed(() -> pritaRix_2.main(new String[0]));
		assertTrue(out, out.startsWith("all numbers=[1, 2]\n\t\t==>1\n\t\t==>2\n"));
		// The input headers were "Number,Name", but main writes them lower-cased with name sorted
		// first.
		assertEquals("name|number|\nx|1|\ny|2|\n", rows("d:\\test_wr.xls"));
		assertEquals("a|b|c|\n", rows("d:\\wr.xls"));
		// no "number" column: nothing to list, the sheet is still written
		pritaRix_2.exportToExcel("d:\\test.xls", map("Name", "x"));
		out = printed(() -> pritaRix_2.main(new String[0]));
		assertTrue(out, out.startsWith("all numbers=null\nkey=name\n"));
		assertEquals("name|\nx|\n", rows("d:\\test_wr.xls"));
	}

	@Test
	public void exportSortsHeadersAndReadLowerCasesThemAndSkipsHeaderOnlyColumns() throws Exception
	{
		// "Zeta" sorts before "alpha" because uppercase letters order first, and alpha, whose list
		// is null, gets only a header cell.
		assertTrue(pritaRix_2.exportToExcel("round.xls", map("mid,Zeta,alpha", "m1,m2", "z1", null)));
		assertEquals("Zeta|alpha|mid|\nz1||m1|\n||m2|\n", rows("round.xls"));
		Map <String, List> read = pritaRix_2.readExcel("round.xls");
		// Only two keys come back because the alpha column holds nothing below its header.
		assertEquals(2, read.size());
		assertEquals(Arrays.asList("z1"), read.get("zeta"));
		assertEquals(Arrays.asList("m1", "m2"), read.get("mid"));
		// A missing file gives null rather than an empty map.
		assertNull(pritaRix_2.readExcel("missing.xls"));
	}

	@Test
	public void getListByNameTrimsAndIgnoresCase()
	{
		Map <String, List> m = map(" Number ", "1");
		// Both the stored key and the queried name are trimmed and compared ignoring case.
		assertEquals(Arrays.asList("1"), pritaRix_2.getListByName(m, "NUMBER "));
		assertNull(pritaRix_2.getListByName(m, "name"));
	}

	@Test
	public void createExcelHeaderMapsEachKeyToNull()
	{
		Map <String, List> m = pritaRix_2.createExcelHeader(new String[] { "a", "b" });
		assertTrue(m.size() == 2 && m.containsKey("a") && m.get("a") == null && m.get("b") == null);
	}

	@Test
	public void dumpMapPrintsOnlyTheKeyOfANullList() throws Exception
	{
		String out = printed(() -> pritaRix_2.dumpMap(map("k,h", "v1,v2", null)));
		assertTrue(out, out.contains("key=k\n\t\t val=v1\n\t\t val=v2\n"));
		assertTrue(out, out.contains("key=h\n"));
		// Four lines: one per key and one per value of k.
		assertEquals(4, out.split("\n").length);
	}

	@Test
	public void clearExcelMapEmptiesListsAndMap()
	{
		Map <String, List> m = map("k,h", "v", null);
		List list = m.get("k");
		pritaRix_2.clearExcelMap(m);
		// The list is taken before clearing, which shows that the lists themselves are emptied,
		// not just removed from the map.
		assertTrue(m.isEmpty() && list.isEmpty());
	}
}
