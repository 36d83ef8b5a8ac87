/*
 * Builds documentation models for interfaces by reflection, adding the javadoc text read from
 * their source files. doAnalyse stores the class loader and creates the shared Doclet on first
 * use. It then walks each interface to its public methods, and each method to its parameters and
 * return type. Each of those types goes to appendPojo, which recursively gathers pojo models for
 * the types reachable through type arguments, array components and getters. Parsed docs are cached
 * in docMap by source path and pojo models in pojoMap by generic type name; both maps live as long
 * as the instance, so results build up across doAnalyse calls. The source path is read on every
 * doc lookup and the compile classpath only when the Doclet is first created, so both setters must
 * be called before that.
 */
package online.melnenex.gitee.mojo.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import online.melnenex.gitee.mojo.annotation.IntfDomain;
import online.melnenex.gitee.mojo.annotation.ShotName;
import online.melnenex.gitee.mojo.doclet.ClassDoc;
import online.melnenex.gitee.mojo.doclet.Doclet;
import online.melnenex.gitee.mojo.doclet.FieldEntry;
import online.melnenex.gitee.mojo.doclet.MethodEntry;
import online.melnenex.gitee.mojo.doclet.ParameterEntry;
import online.melnenex.gitee.mojo.model.AnalyResult;
import online.melnenex.gitee.mojo.model.FieldModel;
import online.melnenex.gitee.mojo.model.IntfModel;
import online.melnenex.gitee.mojo.model.MethodModel;
import online.melnenex.gitee.mojo.model.ParameterModel;
import online.melnenex.gitee.mojo.model.PojoModel;
import online.melnenex.gitee.mojo.utils.ClassUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.TypeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntfService {
    private static final Logger log = LoggerFactory.getLogger(IntfService.class);
    /**
     * Shared by every instance and built only once, from the classpath and loader present at the
     * first doAnalyse call; later setter calls do not change it.
     */
    private static  Doclet doclet = null;

    /**
     * Getter-derived property names that are dropped from each pojo and never followed; class
     * comes from getClass.
     */
    private static List<String> excludeField = Arrays.asList("class");
    private String sourceBasePath;
    private List<String> compileClasspathElements;
    private ClassLoader loader;

    /**
     * Parsed source docs keyed by the full .java path, so repeat lookups of a class reuse the
     * first parse.
     */
    private   Map<String, ClassDoc> docMap = Maps.newConcurrentMap();

    /**
     * Pojo models keyed by generic type name such as a.b.Page<a.b.User>, so each parameterisation
     * gets its own entry; the list under a key holds the pojo itself first, then the pojos reached
     * from it. It is never cleared and every result is built from it.
     */
    private Map<String, List<PojoModel>> pojoMap = Maps.newConcurrentMap();


    /**
     * Analyses each interface in turn; a Throwable from any one of them drops the whole batch and
     * yields null, as does a null loader.
     */
    public AnalyResult doAnalyse(List<Class> intfCls, ClassLoader loader ) {
        log.info("start doAnalyse. class array size ="+intfCls.size() );
        if(null == loader) {
            return null;
        }
        this.loader = loader;
        if(null == doclet) {
            doclet = new Doclet(this.compileClasspathElements,loader);
        }
        if(null != intfCls) {
            try {

                List<IntfModel> mdlList = Lists.newArrayList();
                for(Class cls : intfCls) {
                    IntfModel intfModel=doAnalyseClass(cls);
                    log.info("end doAnalyse. class="+cls.getName());
                    mdlList.add(intfModel);
                }
                return AnalyResult.builder().intfModelList(mdlList).pojoModelMap(this.pojoMap).build();
            }catch (Throwable e ) {
                log.error("失败", e);
                return null;
            }
        }else {
            return null;
        }
    }


    /**
     * Single-class form of the method above, with the same null and failure handling; the result
     * still carries every pojo gathered by earlier calls on this instance.
     */
    public AnalyResult doAnalyse(Class intfCls, ClassLoader loader ) {
        log.info("start doAnalyse. class="+intfCls.getName() );
        if(null == loader) {
            return null;
        }
        this.loader = loader;
        if(null == doclet) {
            doclet = new Doclet(this.compileClasspathElements,loader);
        }
        if(null != intfCls) {
            try {

                IntfModel intfModel=doAnalyseClass(intfCls);
                log.info("end doAnalyse. class="+intfCls.getName());
                return AnalyResult.builder().intfModelList(Lists.newArrayList(intfModel)).pojoModelMap(this.pojoMap).build();
            }catch (Throwable e ) {
                log.error("失败", e);
                return null;
            }
        }else {
            return null;
        }
    }


    /**
     * The short name is the ShotName value or else the last segment of the class name, e.g.
     * a.b.UserService gives UserService; a missing IntfDomain gives an empty domain.
     */
    private IntfModel doAnalyseClass(Class intfCls) {
        IntfModel intfModel = IntfModel.builder().intfName(intfCls.getName()).pkgName(intfCls.getPackage().getName()).build();
        ShotName shotName = (ShotName)intfCls.getAnnotation(ShotName.class);
        if(shotName !=null ) {
            intfModel.setIntfShortName(shotName.value());
        }else {
            String[] ss = intfModel.getIntfName().split("[.]");
            intfModel.setIntfShortName(ss[ss.length-1]);
        }
        IntfDomain domain = (IntfDomain) intfCls.getAnnotation(IntfDomain.class);
        if(domain !=null ) {
            intfModel.setDomain(domain.value());
        }else {
            intfModel.setDomain("");
        }
        ClassDoc doc = getDoc(intfCls.getName());
        if(null != doc) {
            intfModel.setIntfDesc(doc.getModelCommentText());
        }
        // getMethods returns public methods, including those inherited from superinterfaces, and
        // each is described from its declaring interface's docs.
        Method[] methods = intfCls.getMethods();
        intfModel.setMethodModelList(Arrays.stream(methods).map(method -> doAnalyseMethod(method,intfCls)).collect(Collectors.toList()));
        return intfModel;
    }

    /**
     * Parameters are taken only from the method's javadoc entry, so a method without one gets an
     * empty parameter list.
     */
    private  MethodModel doAnalyseMethod(Method method ,Class intfCls) {
        log.info("start analyse method={}",method.toString());
        // Both names start as Method.toString and are rebuilt from short type names further down.
        MethodModel methodModel = MethodModel.builder().methodName(method.toString()).methodType(method.toString()).build();

        ShotName shotName = method.getAnnotation(ShotName.class);
        if(shotName !=null ) {
            methodModel.setMethodShortName(shotName.value());
        }else {
            methodModel.setMethodShortName(method.getName());
        }
        Deprecated deprecated = method.getAnnotation(Deprecated.class);
        methodModel.setDeprecated(deprecated!=null);
        String clsName = method.getDeclaringClass().getName();
        ClassDoc doc =getDoc(clsName);
        if(null != doc) {
            Map<String, MethodEntry> mMap =doc.getMethodEntryMap();
            String name = method.getName();
            List<String> ptypelist = Arrays.stream(method.getParameterTypes()).map(item -> item.getCanonicalName()).collect(Collectors.toList());
            // Must match the keys built by Doclet exactly, e.g.
            // a.b.UserService.find(java.lang.String, a.b.User[]), so types take their source form;
            // the declaring class's doc is used, so inherited methods are looked up under their own
            // interface name. A class whose source javadoc cannot read has no method map.
            String key = String.format("%s.%s(%s)",clsName,name,String.join(", ",ptypelist));
            MethodEntry entry = null == mMap ? null : mMap.get(key);
            if(null != entry) {
                methodModel.setMethodDesc(entry.getMExplain());
                Parameter[] parameters = method.getParameters();
                List<ParameterEntry> plist = entry.getParameterList();
                List<ParameterModel> parameterModelList = Lists.newArrayList();
                // plist must hold at least one entry per reflected parameter, in declaration
                // order, because doc and reflected parameters are paired by position.
                int idx = 0;
                for(Parameter p:parameters) {
                    parameterModelList.add(doAnalyseParameter(plist.get(idx++),p,intfCls));
                }
                methodModel.setParameterModelList(parameterModelList);
            }else {
                methodModel.setParameterModelList(Lists.newArrayList());
            }
        }
        // getName gives the erased runtime name, e.g. java.util.List, or [La.b.User; for an array,
        // which appendPojo can load; the generic name keeps the type arguments.
        methodModel.setReturnType(method.getReturnType().getName());
        methodModel.setReturnGenericType(method.getGenericReturnType().getTypeName());
        methodModel.setReturnTypeShotName(getShotType(method.getGenericReturnType()));

        // Example: List<a.b.User> find(String) in a.b.UserService becomes List<User>
        // UserService.find(String) here and List<User> find(String) on the next line, which
        // replaces the short name chosen from ShotName earlier.
        methodModel.setMethodName(String.format("%s %s.%s(%s)",methodModel.getReturnTypeShotName(),getShotName(method.getDeclaringClass().getName()),method.getName(),String.join(", ",methodModel.getParameterModelList().stream().map(item->item.getTypeShotName()).collect(Collectors.toList()))));
        methodModel.setMethodShortName(String.format("%s %s(%s)",methodModel.getReturnTypeShotName(),method.getName(),String.join(", ",methodModel.getParameterModelList().stream().map(item->item.getTypeShotName()).collect(Collectors.toList()))));
        //解析泛型的类型
        appendPojo(methodModel.getReturnType(),method.getGenericReturnType());
        return methodModel;
    }



    /**
     * The name and description come from the doc entry and the types from reflection; the
     * parameter's type is then passed to appendPojo so its pojos are registered in pojoMap.
     */
    private ParameterModel doAnalyseParameter(ParameterEntry parameterDoc,Parameter parameter,Class intfCls) {
        ParameterModel model = ParameterModel.builder().parameterName(parameterDoc.getParameterName()).type(parameter.getType().getName()).genericType(parameter.getParameterizedType().getTypeName()).typeShotName(getShotType(parameter.getParameterizedType())).desc(parameterDoc.getParameterDesc()).build();
        appendPojo(model.getType(),parameter.getParameterizedType());
        return model;
    }


    /**
     * 获取类的文档对象
     * @param className
     * @return
     */
    private  ClassDoc getDoc(String className){
        // With base /src, a.b.User becomes /src/a/b/User.java on a slash-separated system;
        // quoteReplacement keeps a backslash separator literal inside replaceAll.
        String sourceFileName = this.sourceBasePath +Matcher.quoteReplacement(File.separator)+ className.replaceAll("[.]", Matcher.quoteReplacement(File.separator))+".java";
        if(docMap.containsKey(sourceFileName)) {
            return docMap.get(sourceFileName);
        }
        // The result is stored under its path, so the same source file is not parsed again.
        ClassDoc doc=doclet.exec(sourceFileName);
        docMap.putIfAbsent(sourceFileName,doc);
        return doc;
    }




    /**
     * 获取类型名称
     * @param type
     * @return
     */
    private  String getClassNameType(Type type) {
        // For List<a.b.User> this gives java.util.List, the raw name appendPojo can load; other
        // types keep their full type name.
        if(type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getRawType().getTypeName();
        }else {
            return type.getTypeName();
        }
    }

    /**
     * Shortens each part recursively: java.util.Map<java.lang.String, java.util.List<a.b.User>>
     * becomes Map<String, List<User>>, with the raw part cut by getShotName and each type argument
     * shortened on its own.
     */
    private  String getShotType(Type type) {
        log.info("{} getShotType:{}",type.getTypeName(),type.getClass().getName());
        if(type instanceof ParameterizedType) {
            return String.format("%s<%s>",getShotName(type.getTypeName()),Arrays.asList(((ParameterizedType) type).getActualTypeArguments()).stream().map(item -> getShotType(item)).collect(Collectors.joining(", ")));
        }
            return getShotName(type.getTypeName());
    }

    /**
     * Returns the text before the first < in the first dot segment that contains one, or else the
     * last dot segment: java.util.List<a.b.User> gives List, and a.b.User[] gives User[].
     */
    private  String getShotName(String name) {

        String[] ss =name.split("[.]");
        int idx = 0;
        for(String s :ss){
            if(s.contains("<")) {
                return  s.substring(0,s.indexOf("<"));
            }
            ++idx;
            if(idx==ss.length) {
                return s;
            }

        }
        return "";
    }


    /**
     * Registers the pojos reachable from one type in pojoMap and returns them; name is the raw
     * class name and genericType the full type. Blank, basic and enum types yield an empty list,
     * and a type already in pojoMap returns its stored list, which also ends recursion on
     * self-referencing types.
     */
    private  List<PojoModel> appendPojo(String name, Type genericType  ) {
        log.info("解析类：{}", genericType.getTypeName());
        if(StringUtils.isBlank(name) || isBaseType(name) || isEnumType(name)) {
            return Lists.newArrayList();
        }

        if(pojoMap.containsKey(genericType.getTypeName())) {
            return pojoMap.get(genericType.getTypeName());
        }
        // Arrays, lists, maps and sets are not pojos themselves; only their type arguments, or an
        // array's component, are analysed.
        if(isCollectionType(name)){
            //Type 是集合类
            this.pojoMap.putIfAbsent(genericType.getTypeName(),Lists.newArrayList());
            // The placeholder entry put above stops a recursive call for the same type from
            // recursing again; it is removed when no element type turns out to be a pojo.
            List<PojoModel> models = Lists.newArrayList();
            if(genericType instanceof ParameterizedType){
                // Each type argument is analysed, so Map<a.b.Key, a.b.User> collects both Key and
                // User.
                for(Type t : ((ParameterizedType) genericType).getActualTypeArguments()){
                    log.info("解析集合类的泛型类型：{}", t.getTypeName());
                    models.addAll(appendPojo(getClassNameType(t),t));
                }
            }else if(TypeUtils.isArrayType(genericType)){
                // An array's pojos are those of its component type, e.g. a.b.User[] gives a.b.User.
                Type t = TypeUtils.getArrayComponentType(genericType);
                models.addAll(appendPojo(getClassNameType(t),t));
            }
            if(models.size()>0){
                this.pojoMap.get(genericType.getTypeName()).addAll(models.stream().distinct().collect(Collectors.toList()));
            }else {
                pojoMap.remove(genericType.getTypeName());
            }
            return models;
        }else {
            //对象类型
            if(pojoMap.containsKey(genericType.getTypeName()))
            {
                return Lists.newArrayList();
            }else {
                // The empty entry is registered before the class is inspected, so a getter that
                // leads back to this same type finds it and stops instead of recursing forever.
                this.pojoMap.putIfAbsent(genericType.getTypeName(),Lists.newArrayList());
            }
            List<PojoModel> models = Lists.newArrayList();
            try {
                // pojoName and type are the raw name, so Page<User> and Page<Order> share a
                // pojoName while keeping separate pojoMap entries.
                PojoModel pojo =PojoModel.builder().pojoName(name).type(name).genericType(genericType.getTypeName()).shortType(getShotType(genericType)).build();
                Class target=loader.loadClass(name);
                log.info("=======================");
                log.info(target.toGenericString());
                //泛型参数名称到实际类型的映射
                Map<String,Type> genericParamTypeMap = Maps.newHashMap();
                if(genericType instanceof ParameterizedType){
                    Type[] actualTypes=((ParameterizedType) genericType).getActualTypeArguments();
                    Type[] typeParameters=target.getTypeParameters();
                    log.info(actualTypes.length+"");
                    // Type parameters are matched to actual arguments by position: for Page<T>
                    // analysed as Page<a.b.User>, T maps to a.b.User, and that argument is
                    // analysed too.
                    for(int idx=0;idx<actualTypes.length;idx++){
                        Type actualType =actualTypes[idx];
                        Type typeParameter =typeParameters[idx];
                        genericParamTypeMap.putIfAbsent(typeParameter.getTypeName(),actualType);
                        log.info("{} = {}",typeParameter.getTypeName(),actualType.getTypeName());
                        models.addAll(appendPojo(getClassNameType(actualType),actualType));
                    }
                }

                ShotName shotName = (ShotName)target.getAnnotation(ShotName.class);
                if(shotName !=null ) {
                    pojo.setPojoShortName(shotName.value());
                }else {
                    // Without ShotName the short name is the full class name, unlike interfaces,
                    // which fall back to the last segment.
                    pojo.setPojoShortName(name);
                }
                ClassDoc doc = getDoc(target.getName());
                if(null != doc) {
                    pojo.setDesc(doc.getModelCommentText());
                }
                // Any public no-argument method whose name starts with get or is counts, inherited
                // ones included; getClass yields the name class, which is filtered out. Like get,
                // the is prefix is cut: isActive gives active.
                List<FieldModel> otherFieldModels=Arrays.stream(target.getMethods()).filter(m->(m.getName().startsWith("get") ||m.getName().startsWith("is")) && m.getParameterCount()<=0).map(m->{
                    String mName = m.getName();
                    String fName = null;
                    if(mName.startsWith("get")) {
                        mName =mName.substring(3);
                        fName = mName.substring(0, 1).toLowerCase() + mName.substring(1);
                    }else if(mName.startsWith("is")) {
                        mName =mName.substring(2);
                        fName = mName.substring(0, 1).toLowerCase() + mName.substring(1);
                    }
                    Deprecated deprecated = m.getAnnotation(Deprecated.class);
                    Type type=m.getGenericReturnType();
                    Class cls=m.getReturnType();
                    log.info("{}是否是泛型：{}",type.getTypeName(),(type instanceof ParameterizedType));
                    // Only the getter's top-level type arguments are looked up in the map: List<T>
                    // in Page<a.b.User> becomes List<a.b.User>, while a nested List<List<T>> keeps
                    // T.
                    if(type instanceof ParameterizedType){
                        Type[] typeArguments=((ParameterizedType) type).getActualTypeArguments();
                        Type[] substitutedTypes=new Type[typeArguments.length];
                        int idx1=0;
                        for(Type typeArgument:typeArguments){
                            if(genericParamTypeMap.containsKey(typeArgument.getTypeName())) {
                                substitutedTypes[idx1++]=genericParamTypeMap.get(typeArgument.getTypeName());
                            }else {
                                substitutedTypes[idx1++]=typeArgument;
                            }
                        }
                        // parameterize rebuilds the type with the substituted arguments, and its
                        // raw class becomes the field's type name.
                        ParameterizedType nType=TypeUtils.parameterize((Class) ((ParameterizedType) type).getRawType(), substitutedTypes);
                        log.info("新的类型：{}",nType.toString());
                        type=nType;
                        cls=(Class) nType.getRawType();
                    }else{
                        // A getter that returns a bare type variable, such as T getData(), takes
                        // the mapped argument, e.g. a.b.User, or the raw class of List<a.b.User>.
                        if(genericParamTypeMap.containsKey(type.getTypeName())){
                            type=genericParamTypeMap.get(type.getTypeName());
                            if(type instanceof ParameterizedType){
                                cls=(Class) ((ParameterizedType) type).getRawType();
                            }else if(type instanceof Class){
                                // A wildcard or type variable argument keeps the getter's erased
                                // return type.
                                cls=(Class)type;
                            }

                        }
                    }




                    // type holds the erased class name used for loading, while genericType and
                    // shortType keep the substituted arguments.
                    FieldModel field = FieldModel.builder().name(fName).type(cls.getName()).genericType(type.getTypeName()).shortType(getShotType(type)).deprecated(deprecated != null).build();
                    // Descriptions are matched by the derived property name, so a getter whose
                    // name differs from its field's name gets none.
                    if(null != doc && null!=doc.getFieldEntryMap() && doc.getFieldEntryMap().containsKey(fName)) {
                        FieldEntry fentry=doc.getFieldEntryMap().get(fName);
                        field.setDesc(fentry.getfExplain());
                    }

                    // Basic types and the excluded class entry are not followed; any other field
                    // type enters the same recursion, and the pojos it yields are added to this
                    // pojo's list.
                    if(!isBaseType(field.getType()) && !excludeField.contains(field.getName())) {
                        models.addAll(appendPojo(field.getType(),type));
                    }

                    return field;
                }).filter(item->!excludeField.contains(item.getName())).collect(Collectors.toList());



                pojo.setFieldEntryList(otherFieldModels);
                // The pojo itself goes first, ahead of the pojos found through its type arguments
                // and fields.
                models.add(0,pojo);
                // The placeholder list registered earlier is filled in place, after distinct drops
                // duplicate entries.
                this.pojoMap.get(genericType.getTypeName()).addAll(models.stream().distinct().collect(Collectors.toList()));
                return models;
            } catch (ClassNotFoundException e) {
                log.error("解析Pojo失败",e);
            }catch (Throwable e){
                log.error("解析Pojo失败",e);
            }

        }
        return Lists.newArrayList();

    }





    private boolean isBaseType(String type) {
        return ClassUtils.isBaseType(type);
    }


    /**
     * Loads the class without initialising it; a name the loader cannot find counts as not an
     * enum.
     */
    private boolean isEnumType(String type) {

        Class cls = null;
        boolean is = false;
        try {
            cls =Class.forName(type, false, loader);
            is=ClassUtils.isEnumTypeClass(cls);
            log.info("{}是否是枚举类：{}",type,is);
            return is;
        } catch (ClassNotFoundException e) {
            log.error("error", e);
            return false;
        }


    }


    /**
     * Arrays, lists, maps and sets count as collections, judged by ClassUtils on the loaded class;
     * a name that cannot be loaded counts as none of them.
     */
    private boolean isCollectionType(String type) {

        Class cls = null;
        boolean is = false;
        try {
            // Unlike loader.loadClass, Class.forName also takes array names such as [La.b.User;.
            cls =Class.forName(type, false, loader);
            is=ClassUtils.isArrayTypeClass(cls) || ClassUtils.isListTypeClass(cls)|| ClassUtils.isMapTypeClass(cls)|| ClassUtils.isSetTypeClass(cls);
            log.info("{}是否是集合类：{}",type,is);
            return is;
        } catch (ClassNotFoundException e) {
            log.error("error", e);
            return false;
        }
    }

    /**
     * Prefix for every source lookup in getDoc.
     */
    public  void setSourceBasePath(String sourceBasePath) {
        this.sourceBasePath = sourceBasePath;
    }

    /**
     * Read only when the shared Doclet is first created.
     */
    public  void setCompileClasspathElements(List<String> compileClasspathElements) {
        this.compileClasspathElements = compileClasspathElements;
    }

    /**
     * doAnalyse replaces this loader with its own argument.
     */
    public void setLoader(ClassLoader loader) {
        this.loader = loader;
    }
}
