// Stand-in for ZzExcelCreator (me.zhouzhuo.zzexcelcreator), not served by any registry: hands on to jxl
// to open an .xls file, pick a sheet and read cell texts. This app only reads, so the file is opened
// read-only and left as it is.
package me.zhouzhuo.zzexcelcreator;

import java.io.File;
import java.io.IOException;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.WriteException;

public class ZzExcelCreator {
    private Workbook workbook;
    private Sheet sheet;

    private ZzExcelCreator() {
    }

    public static ZzExcelCreator getInstance() {
        return new ZzExcelCreator();
    }

    public ZzExcelCreator openExcel(File file) throws IOException, BiffException {
        workbook = Workbook.getWorkbook(file);
        return this;
    }

    public ZzExcelCreator openSheet(int position) {
        sheet = workbook.getSheet(position);
        return this;
    }

    /** Text of the cell in column col, row row of the open sheet. */
    public String getCellContent(int col, int row) {
        return sheet.getCell(col, row).getContents();
    }

    public void close() throws IOException, WriteException {
        if (workbook != null) {
            workbook.close();
            workbook = null;
        }
    }
}
