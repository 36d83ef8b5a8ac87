/*
 * Renders each analysed interface as Markdown in a StringBuilder. The interface gets a heading and
 * a bullet list. Each method then gets a bullet list and a parameter table, followed by a field
 * table for every pojo reached from its parameter and return types. Pojos come from the result's
 * pojo map, keyed by full generic type string, so this class walks no types itself. Free text
 * passes through cell so that it stays on one line or in one table cell, and each file is written
 * in one step once its text is complete.
 */
package online.melnenex.gitee.mojo.generator;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import online.melnenex.gitee.mojo.model.AnalyResult;
import online.melnenex.gitee.mojo.model.FieldModel;
import online.melnenex.gitee.mojo.model.IntfModel;
import online.melnenex.gitee.mojo.model.MethodModel;
import online.melnenex.gitee.mojo.model.ParameterModel;
import online.melnenex.gitee.mojo.model.PojoModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes one UTF-8 Markdown file for each interface, named after it, into the directory that the
 * options name under outputDirectory.
 */
public class MarkdownGenerator implements IGenerator {
    private static final Logger log = LoggerFactory.getLogger(MarkdownGenerator.class);

    @Override
    public void generateDoc(AnalyResult analyResult, Map<String, String> options) {
        // Options must hold outputDirectory, since a null value makes the File constructor throw.
        // The result of mkdirs is ignored, so a directory that cannot be made shows up as an
        // IOException at the write.
        File dir = new File(options.get("outputDirectory"));
        dir.mkdirs();
        for (IntfModel intf : analyResult.getIntfModelList()) {
            StringBuilder doc = new StringBuilder();
            doc.append("# ").append(intf.getIntfShortName()).append("\n\n");
            doc.append("- Interface: `").append(intf.getIntfName()).append("`\n");
            doc.append("- Domain: ").append(cell(intf.getDomain())).append("\n");
            doc.append("- Description: ").append(cell(intf.getIntfDesc())).append("\n");
            for (MethodModel method : intf.getMethodModelList()) {
                appendMethod(doc, method, analyResult.getPojoModelMap());
            }
            // Named by the full interface name, e.g. com.example.shop.OrderService.md; a file
            // already there is overwritten.
            File file = new File(dir, intf.getIntfName() + ".md");
            try {
                Files.write(file.toPath(), doc.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // generateDoc declares no checked exception. Files already written for earlier
                // interfaces stay in place, and later interfaces get no file.
                throw new UncheckedIOException(e);
            }
            log.info("interface document written: {}", file);
        }
    }

    private void appendMethod(StringBuilder doc, MethodModel method, Map<String, List<PojoModel>> pojoModelMap) {
        doc.append("\n## `").append(method.getMethodShortName()).append("`\n\n");
        doc.append("- Signature: `").append(method.getMethodName()).append("`\n");
        // A null deprecated flag counts as not deprecated.
        if (Boolean.TRUE.equals(method.getDeprecated())) {
            doc.append("- **Deprecated**\n");
        }
        doc.append("- Description: ").append(cell(method.getMethodDesc())).append("\n");
        doc.append("- Returns: `").append(method.getReturnTypeShotName()).append("`\n\n");
        doc.append("| Parameter | Type | Description |\n| --- | --- | --- |\n");
        // Pojos may be reached from several types; each is shown once, in the order found.
        Set<PojoModel> pojos = Sets.newLinkedHashSet();
        for (ParameterModel parameter : method.getParameterModelList()) {
            doc.append("| ").append(parameter.getParameterName()).append(" | `").append(parameter.getTypeShotName())
                    .append("` | ").append(cell(parameter.getDesc())).append(" |\n");
            // Keys are full generic type strings; for Page<Order> the key would be
            // com.example.shop.Page<com.example.shop.Order>. Base types and enums have no key and
            // add nothing.
            pojos.addAll(pojoModelMap.getOrDefault(parameter.getGenericType(), Lists.newArrayList()));
        }
        // Pojos of the return type come after those of the parameters.
        pojos.addAll(pojoModelMap.getOrDefault(method.getReturnGenericType(), Lists.newArrayList()));
        for (PojoModel pojo : pojos) {
            doc.append("\n### ").append(pojo.getPojoShortName()).append("\n\n");
            doc.append("- Type: `").append(pojo.getType()).append("`\n");
            doc.append("- Description: ").append(cell(pojo.getDesc())).append("\n\n");
            doc.append("| Field | Type | Description | Deprecated |\n| --- | --- | --- | --- |\n");
            // The Deprecated cell reads yes only for TRUE; false or null leave it blank.
            for (FieldModel field : pojo.getFieldEntryList()) {
                doc.append("| ").append(field.getName()).append(" | `").append(field.getShortType()).append("` | ")
                        .append(cell(field.getDesc())).append(" | ")
                        .append(Boolean.TRUE.equals(field.getDeprecated()) ? "yes" : "").append(" |\n");
            }
        }
    }

    /**
     * Descriptions may end in or hold line breaks; in one table row or line they become spaces.
     */
    private String cell(String text) {
        // Trimming first means a trailing break leaves no trailing space. Each line break,
        // together with the whitespace around it, becomes one space, so "用户名\n前缀匹配\n" gives "用户名
        // 前缀匹配". Pipes are escaped so they cannot split a table cell, and null gives an empty
        // cell.
        return null == text ? "" : text.trim().replaceAll("\\s*\\R\\s*", " ").replace("|", "\\|");
    }
}
